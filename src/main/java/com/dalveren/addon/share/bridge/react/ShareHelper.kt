package com.dalveren.addon.share.bridge.react

import com.dalveren.addon.share.ShareProvider
import com.dalveren.react.sdk.bridge.modules.base.ModuleHelper

/** The share module's helper: the app's sharing. */
class ShareHelper(val provider: ShareProvider) : ModuleHelper()
