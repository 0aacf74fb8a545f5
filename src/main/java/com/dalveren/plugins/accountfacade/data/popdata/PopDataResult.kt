package com.dalveren.plugins.accountfacade.data.popdata

/**
 * What a page opened from the phone-verification page handed back: its result code.
 */
class PopDataResult(val code: Int = 0)
