package com.dalveren.shopeepaysdk.keyboard.bridge

/** Stand-in for a ShopeePay SDK add-on (outside payment SDK, no registry): the add-on; its SDK is not here. */
class KeyboardBridgeAddonImpl : KeyboardBridgeAddon
