package com.dalveren.commonbase.util

import com.dalveren.navigator.NavigationPath

/**
 * Pages of other modules that the account pages open by path; a page's module is its path up to
 * the last '/'.
 */
enum class PageRoute(val path: String) {
    OTP_SERVICE_ENTRY_PAGE("rn/otp/ENTRY_PAGE"),
    IVS_HOME("rn/ivs/HOME");

    fun toPath(): NavigationPath = NavigationPath.of(path)

    fun hasTheSameModuleWith(page: String): Boolean = module(page.trimStart('/')) == module(path)

    private fun module(path: String) = path.substringBeforeLast('/', "")
}
