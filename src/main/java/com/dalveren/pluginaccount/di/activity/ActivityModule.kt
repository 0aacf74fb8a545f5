package com.dalveren.pluginaccount.di.activity

import android.app.Activity

/** The screen a component is made for, as the component's module. */
class ActivityModule(val activity: Activity)
