package com.dalveren.app.ui.home.native_home.model.bottomtab

/**
 * One tab of the home screen's bottom bar: tabKey names the tab, type its kind ("home", "mall",
 * "video", "notification", "me", ...), layoutId the bar layout it came with. A tab that is not
 * guest-allowed asks a guest to log in first.
 */
class BottomTabInfo(
    @JvmField val tabKey: String,
    @JvmField val type: String,
    @JvmField val title: String,
    @JvmField val layoutId: Int = 0,
    @JvmField val isGuestAllowed: Boolean = true
) {
    @JvmField
    var hasVideoAvatar: Boolean = false
}
