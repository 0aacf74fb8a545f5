package com.dalveren.sz.luckyvideo.profile.model

import java.io.Serializable

/**
 * The creator profile being set up, handed from page to page: in edit mode the creator sets it up
 * the first time; an empty name has the profile page fetch it from the server. Feature 2 among
 * the enabled features shows the shop link.
 */
class ProfileParam : Serializable {
    var isEditMode: Boolean = false
    var name: String? = null
    var avatar: String = ""
    var bio: String? = null
    var yearOfBirth: Int? = null
    var showWarning: Boolean? = null
    var showPublicly: Boolean? = null
    var source: Int = 0
    var shopeeUrl: ShopUrl? = null
    var enabledFeatures: List<Int>? = null

    /** The creator's shop link. */
    class ShopUrl : Serializable {
        var url: String? = null
    }
}
