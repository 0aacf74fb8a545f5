package com.dalveren.sz.mediasdk.coverchoose.base

import androidx.lifecycle.MutableLiveData
import com.dalveren.sz.mediasdk.config.SSZMediaGlobalConfig
import com.dalveren.sz.mediasdk.editpage.BaseEditPageViewModel

/**
 * The cover page's view model, made by `EditPageViewModelFactory` like the other edit pages'.
 */
class CoverViewModel(pageName: String, subPageName: String, globalConfig: SSZMediaGlobalConfig) :
    BaseEditPageViewModel(pageName, subPageName, globalConfig) {

    /** Whether the cover's sticker layer takes every touch (while a text is edited). */
    val forceIntercept = MutableLiveData<Boolean>()
}
