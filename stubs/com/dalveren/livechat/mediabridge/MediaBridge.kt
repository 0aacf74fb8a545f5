// Stand-in for the live-chat SDK (no registry serves it): the bridge to the app's media picker, on the application context.
package com.dalveren.livechat.mediabridge

import android.content.Context

class MediaBridge(val context: Context)
