package com.dalveren.luban.module.anr.business

import com.dalveren.luban.common.model.portal.PortalInfoData
import com.dalveren.luban.common.observer.ObserverManager
import com.dalveren.luban.threads.ThreadDispatchers
import com.dalveren.luban.threads.ThreadScopes
import com.google.gson.Gson
import kotlinx.coroutines.launch

/**
 * Keeps the base info file (`base_info_stub.txt` in the ANR cache) that the native monitor adds to its
 * reports up to date: written at once and again on each change.
 */
internal class AnrBaseInfoChangeListener : ObserverManager.BaseInfoChangeListener {
    var portalInfo: PortalInfoData? = null

    override fun onBaseInfoChange() {
        ThreadScopes.luban.launch(ThreadDispatchers.io) { updateBaseInfoChange() }
    }

    fun updateBaseInfoChange() {
        val info = portalInfo?.refresh() ?: return
        val file = AnrCommon.baseInfoFile ?: return
        file.parentFile?.mkdirs()
        file.writeText(Gson().toJson(info))
    }
}
