package com.dalveren.app.util.activity

import android.content.Intent

/** Builds the Intent that starts a screen; a navigation parameter packs its extras into [intent]. */
open class IntentBuilder<I : IntentBuilder<I>>(val intent: Intent)
