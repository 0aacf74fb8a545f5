/*
 * Registers modules by API class, installs each one at most once, and starts every task its
 * factories make in its own coroutine on the default dispatcher. The module map, the installed set
 * and the task map are concurrent. Tasks are found by name once install() has made them.
 */
package com.dalveren.luban.module.manager

import com.dalveren.luban.base.logger.LLog
import com.dalveren.luban.module.LubanModule
import com.dalveren.luban.common.reporter.ReportScene
import com.dalveren.luban.module.portal.PortalTask
import com.dalveren.luban.module.task.Task
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

/**
 * Holds the registered modules by their API and the tasks they made by name. install() installs
 * each module once, makes the tasks of its factories and starts them.
 */
object ModuleManager {
    private const val TAG = "ModuleManager"

    private val modules = ConcurrentHashMap<Class<*>, LubanModule>()
    private val installed = ConcurrentHashMap.newKeySet<LubanModule>()
    private val tasks = ConcurrentHashMap<String, Task>()
    /**
     * The SupervisorJob keeps one failed task from cancelling the others.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)

    @JvmStatic
    val instance: ModuleManager
        get() = this

    @JvmStatic
    fun <T> register(api: Class<T>, module: LubanModule) {
        modules[api] = module
    }

    /**
     * Null when nothing is registered; a module that is not an instance of api makes cast throw.
     */
    @JvmStatic
    fun <T> getModule(api: Class<T>): T? = api.cast(modules[api])

    /** A task by its name, as [findTask]. */
    @JvmStatic
    fun getModule(name: String): Task? = findTask(name)

    @JvmStatic
    fun findTask(name: String): Task? = tasks[name]

    @JvmStatic
    fun install() {
        for (module in modules.values) {
            // add answers false for a module already installed, so a repeated install() only
            // installs modules registered since the last call.
            if (!installed.add(module)) continue
            try {
                module.install()
                val factories = listOfNotNull(module.taskFactory()) + module.taskFactories().orEmpty()
                for (factory in factories) {
                    val task = factory.createTask() ?: continue
                    // A later task with the same name replaces the earlier one in the map.
                    tasks[task.name] = task
                    scope.launch {
                        try {
                            (task as? PortalTask)?.reportAllExistsData(ReportScene.HISTORY.value)
                            task.run()
                        } catch (t: Throwable) {
                            LLog.e(TAG, "task ${task.name} failed", t)
                        }
                    }
                }
            } catch (t: Throwable) {
                LLog.e(TAG, "install ${module.javaClass.simpleName} failed", t)
            }
        }
    }
}
