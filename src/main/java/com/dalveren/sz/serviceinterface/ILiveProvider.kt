package com.dalveren.sz.serviceinterface

import android.app.Activity

/** The live module's service for the video pages: the root tags of its React views on a page. */
interface ILiveProvider {
    fun getLiveReactTags(activity: Activity): List<Int>?

    fun destroy()
}
