package com.dalveren.addon.actionsheet.bridge.react

import com.dalveren.addon.actionsheet.ActionSheetDialogFactory
import com.dalveren.react.sdk.activity.ActivityHolder
import com.dalveren.react.sdk.bridge.modules.base.ModuleHelper

/**
 * The activity that shows the action sheets, and their maker.
 */
class ActionSheetHelper(val activityHolder: ActivityHolder?, val dialogFactory: ActionSheetDialogFactory) :
    ModuleHelper()
