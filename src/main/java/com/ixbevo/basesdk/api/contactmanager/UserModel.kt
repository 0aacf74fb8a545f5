package com.ixbevo.basesdk.api.contactmanager

import androidx.annotation.Keep

@Keep
data class UserModel(
    /** phone number */
    var phoneNumber: String,

    /** all contact names */
    var contactNames: Set<String> = mutableSetOf(),

    /** shopee user name */
    var shopeeUserName: String = "",

    /** shopeepay user id */
    var shopeepayUserId: String = "",

    /** nick name */
    var nickName: String = "",

    /** shopeepay profile */
    var shopeepayProfile: String = "",

    /** formatted phone number */
    var formattedPhoneNumber: String = "",

    /** account status */
    var accountStatus: Int = 0,

    /** json data */
    var dataJson: String = ""
)
