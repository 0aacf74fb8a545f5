package com.dalveren.app.ui.notification.actionbox2.notifolder

import androidx.annotation.StringRes

/**
 * A notification folder: the action type it holds, the title of its screen and its tracking name.
 */
class NotiFolder(val actionType: Int, @StringRes val titleRes: Int, val name: String)
