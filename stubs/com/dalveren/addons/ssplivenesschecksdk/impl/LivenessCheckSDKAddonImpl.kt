package com.dalveren.addons.ssplivenesschecksdk.impl

import com.dalveren.addons.ssplivenesschecksdk.LivenessCheckSDKAddon

/** Stand-in for a ShopeePay SDK add-on (outside payment SDK, no registry): the add-on; its SDK is not here. */
class LivenessCheckSDKAddonImpl : LivenessCheckSDKAddon
