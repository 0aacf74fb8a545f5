package com.dalveren.sdk.application

import android.content.Context

/**
 * Base of an SDK's application-like part: made with the host application's context, it sets the
 * SDK up in its own initializer when the host's start creates it.
 */
abstract class BaseApplication(application: Context)
