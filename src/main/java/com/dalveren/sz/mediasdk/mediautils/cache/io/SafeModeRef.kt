package com.dalveren.sz.mediasdk.mediautils.cache.io

import android.app.Activity
import java.lang.ref.WeakReference

/**
 * The safe-mode screen on show, held weakly; null when none is on show.
 */
var safeModeRef: WeakReference<Activity>? = null
