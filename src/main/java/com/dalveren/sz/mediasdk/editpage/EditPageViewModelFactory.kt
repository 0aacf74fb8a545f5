package com.dalveren.sz.mediasdk.editpage

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.dalveren.sz.mediasdk.config.SSZMediaGlobalConfig

/**
 * Makes the edit pages' view models, each built from the page name, the sub-page name and the job's
 * global config, as `BaseEditPageViewModel` is.
 */
class EditPageViewModelFactory(
    private val pageName: String,
    private val subPageName: String,
    private val globalConfig: SSZMediaGlobalConfig
) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T =
        modelClass.getConstructor(String::class.java, String::class.java, SSZMediaGlobalConfig::class.java)
            .newInstance(pageName, subPageName, globalConfig)
}
