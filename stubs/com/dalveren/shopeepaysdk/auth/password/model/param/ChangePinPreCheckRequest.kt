package com.dalveren.shopeepaysdk.auth.password.model.param

/** Stand-in for the wallet's auth SDK (outside payment SDK, no registry): the change-PIN pre-check, with the device fingerprint. */
class ChangePinPreCheckRequest {
    var shopee_df: String? = null
}
