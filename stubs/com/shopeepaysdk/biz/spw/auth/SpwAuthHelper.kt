package com.shopeepaysdk.biz.spw.auth

/** Stand-in for the ShopeePay wallet's sign-in helper (outside auth SDK, no registry): it signs nobody in. */
class SpwAuthHelper
