package com.dalveren.shopeepaysdk.plugin

import android.content.Context
import android.content.ContextWrapper

/**
 * The context the ShopeePay SDK works in: the application's, with the SDK's split installed.
 */
class SdkContextWrapper(base: Context) : ContextWrapper(base)
