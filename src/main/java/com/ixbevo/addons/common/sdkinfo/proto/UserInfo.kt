package com.ixbevo.addons.common.sdkinfo.proto

/** The account info a page asks for: the user's id. */
class UserInfo(builder: Builder) {
    val uid: String? = builder.uid

    class Builder {
        var uid: String? = null
    }
}
