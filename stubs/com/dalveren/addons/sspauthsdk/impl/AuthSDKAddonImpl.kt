package com.dalveren.addons.sspauthsdk.impl

import com.dalveren.addons.sspauthsdk.AuthSDKAddon

/** Stand-in for a ShopeePay SDK add-on (outside payment SDK, no registry): the add-on; its SDK is not here. */
class AuthSDKAddonImpl : AuthSDKAddon
