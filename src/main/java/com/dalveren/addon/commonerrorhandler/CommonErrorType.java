/*
 * Enumerates error kinds and binds each constant to one fixed ErrorCategory and one
 * ErrorSubCategory. The private constructor stores the pair, and two final getters read it back,
 * so callers can map a constant to its category and subcategory without a lookup table. Every
 * constant has a distinct pair, but some categories and subcategories are shared between
 * constants.
 */
package com.dalveren.addon.commonerrorhandler;

import com.dalveren.addon.commonerrorhandler.consts.ErrorCategory;
import com.dalveren.addon.commonerrorhandler.consts.ErrorSubCategory;

import org.jetbrains.annotations.NotNull;

public enum CommonErrorType {
    /**
     * UNDEFINED is also the subcategory of the last constant, so a subcategory alone does not
     * identify a constant; the category tells these two apart.
     */
    JS_CRASH_ERROR_DIALOG(ErrorCategory.JS_CRASH, ErrorSubCategory.UNDEFINED),
    PAGE_ERROR_RN_RENDER(ErrorCategory.PAGE_LOADING_ERROR, ErrorSubCategory.RN_RENDER_ERROR),
    PAGE_ERROR_RN_BUNDLE_LOADING(ErrorCategory.PAGE_LOADING_ERROR, ErrorSubCategory.RN_BUNDLE_LOAD_ERROR),
    PAGE_ERROR_NOT_FOUND(ErrorCategory.PAGE_LOADING_ERROR, ErrorSubCategory.PAGE_NOT_FOUND_ERROR),
    PAGE_ERROR_BUSINESS_LOADING(ErrorCategory.PAGE_LOADING_ERROR, ErrorSubCategory.BUSINESS_PAGE_LOADING_ERROR),
    /**
     * SERVER_ERROR is shared with SERVER_ERROR_TOAST; only the subcategory separates the page from
     * the toast.
     */
    SERVER_ERROR_PAGE(ErrorCategory.SERVER_ERROR, ErrorSubCategory.SERVER_ERROR_PAGE),
    NETWORK_ERROR_UNAVAILABLE_PAGE(ErrorCategory.NETWORK_ERROR, ErrorSubCategory.NO_INTERNET_PAGE),
    SERVER_ERROR_TOAST(ErrorCategory.SERVER_ERROR, ErrorSubCategory.SERVER_ERROR_TOAST),
    NETWORK_ERROR_UNAVAILABLE_DIALOG(ErrorCategory.NETWORK_ERROR, ErrorSubCategory.NO_INTERNET_DIALOG),
    COMMON_ERROR_EXPERIENCING_ISSUE_DIALOG(ErrorCategory.EXPERIENCING_ISSUE, ErrorSubCategory.UNDEFINED);

    @NotNull
    private final ErrorCategory category;
    @NotNull
    private final ErrorSubCategory subCategory;

    /**
     * Stores both values without checks; the constants above are the only callers.
     */
    private CommonErrorType(ErrorCategory category, ErrorSubCategory subCategory) {
        this.category = category;
        this.subCategory = subCategory;
    }

    @NotNull
    public final ErrorCategory getCategory() {
        return this.category;
    }

    @NotNull
    public final ErrorSubCategory getSubCategory() {
        return this.subCategory;
    }
}
