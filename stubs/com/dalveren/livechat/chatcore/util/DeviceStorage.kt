// Stand-in for the live-chat SDK's chat core (no registry serves it): the device storage of the given context.
package com.dalveren.livechat.chatcore.util

import android.content.Context

class DeviceStorage(val context: Context)
