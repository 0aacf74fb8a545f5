package com.dalveren.addon.commonerrorhandler.impl.ui.view

import com.dalveren.addon.commonerrorhandler.CommonErrorType
import com.dalveren.addon.commonerrorhandler.ErrorInfo

/**
 * What a report tells of its error: the category and sub-category of its [CommonErrorType] (none for
 * an unknown index) and its message.
 */
class ErrorDetails(errorInfo: ErrorInfo) {
    private val type = CommonErrorType.values().getOrNull(errorInfo.type)
    val category: String = type?.category?.name ?: ""
    val subCategory: String = type?.subCategory?.name ?: ""
    val message: String = errorInfo.message ?: ""
}
