package com.dalveren.addons.sspauthsdk

/** Stand-in for a ShopeePay SDK add-on (outside payment SDK, no registry): the add-on's calls. */
interface AuthSDKAddon
