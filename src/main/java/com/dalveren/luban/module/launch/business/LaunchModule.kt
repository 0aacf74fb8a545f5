/*
 * Launch module entry point that supplies a LaunchTaskFactory built from the launch thread and
 * launch config, and forwards immediate report requests to the registered launch task.
 */
package com.dalveren.luban.module.launch.business

import com.dalveren.luban.api.launch.LaunchModuleApi
import com.dalveren.luban.base.logger.LLog
import com.dalveren.luban.ccms.CcmsConfig
import com.dalveren.luban.module.LubanModule
import com.dalveren.luban.module.manager.ModuleManager
import com.dalveren.luban.module.task.TaskFactory
import com.dalveren.sz.szthreadkit.ThreadKitConfig

class LaunchModule : LaunchModuleApi, LubanModule {
    companion object {
        private const val TAG = "LAUNCH_Module"
    }

    /**
     * Looked up lazily from ModuleManager under "LAUNCH". A null result is not cached, so each
     * read retries until the task exists.
     */
    private var task: LaunchTask? = null
        get() {
            if (field == null) {
                field = ModuleManager.findTask("LAUNCH") as LaunchTask?
            }
            return field
        }

    override fun install() {
        LLog.d(TAG, "LaunchModule install")
    }

    override fun taskFactory(): TaskFactory = LaunchTaskFactory(ThreadKitConfig.launchThread, CcmsConfig.launchConfig())

    override fun taskFactories(): List<TaskFactory>? = null

    override fun reportNow(diff: Int) {
        task?.report(diff, true)
    }
}
