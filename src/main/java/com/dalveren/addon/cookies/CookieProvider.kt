package com.dalveren.addon.cookies

/**
 * The cookie store behind the GACookies bridge.
 */
interface CookieProvider
