/*
 * Holds an Activity so it can be passed around as one value.
 */
package com.dalveren.pluginaccount.di.activity

import android.app.Activity

class ActivityContext(val activity: Activity)
