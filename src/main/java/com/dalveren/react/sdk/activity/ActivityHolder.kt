package com.dalveren.react.sdk.activity

import android.app.Activity

/**
 * The activity that a React module's helper serves: the one in front when the helper was made.
 */
class ActivityHolder(val context: Activity)
