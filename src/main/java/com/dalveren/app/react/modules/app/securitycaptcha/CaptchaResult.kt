package com.dalveren.app.react.modules.app.securitycaptcha

/**
 * The answer of [SecurityCaptchaModule.isOnCaptcha]: whether the screen in front is the traffic
 * verification (captcha) web page.
 */
class CaptchaResult(val onCaptcha: Boolean)
