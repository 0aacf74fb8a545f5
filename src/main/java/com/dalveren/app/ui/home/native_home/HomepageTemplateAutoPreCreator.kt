/*
 * Collects home page template ids for pre-creation, gated by a remote JSON config. When the object
 * is first used, its initializer adds a view-creation listener. In progressive mode it also adds a
 * scroll listener on the home recycler view. recordTemplate queues ids into pendingTemplates only
 * while ready is set and paused is clear. runAsync moves work off the main thread.
 */
package com.dalveren.app.ui.home.native_home

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import com.dalveren.app.stability.ConfigManager
import com.dalveren.luban.common.utils.thread.ThreadUtils
import com.dalveren.app.web.WebRegister
import com.dalveren.app.ui.home.native_home.engine.NativeHomeEngine2
import com.dalveren.leego.vaf.virtualview.ViewCreateListenerManager
import com.dalveren.threadpool.ThreadPoolType
import com.dalveren.threadpool.ThreadTask
import com.dalveren.threadpool.ThreadTaskBuilder
import java.util.concurrent.atomic.AtomicBoolean

object HomepageTemplateAutoPreCreator {

    @JvmField
    val config = kotlin.runCatching { WebRegister.GSON.fromJson(ConfigManager.getStringConfig("android_auto_precreate_templates", "shopee_performance-android"), AutoPreCreateConfig::class.java) }.getOrNull() ?: AutoPreCreateConfig()

    @JvmField
    @Volatile
    var paused = false

    @JvmField
    var ready = AtomicBoolean(false)

    @JvmField
    val loadedTemplates = arrayListOf<String>()

    @JvmField
    val pendingTemplates = arrayListOf<String>()

    init {
        // With enable false, no listener is added. The safe call below skips the scroll listener
        // if the recycler view does not exist yet at init time.
        if (config.enable) {
            ViewCreateListenerManager.addListener(ViewCreateListener())

            if (config.progressive) {
                NativeHomeEngine2.recyclerView?.addOnScrollListener(ScrollListener())
            }
        }
    }

    @JvmStatic
    fun recordTemplate(templateId: String) {
        if (templateId.startsWith("container-")) {
            // Container 模板不进行预创建
            return
        }
        if (!ready.get() || paused) {
            return
        }

        // There is no duplicate check, so the same id can be queued twice. Once maxCount ids are
        // queued, later ids are dropped, and with maxCount 0 nothing is ever queued.
        if (pendingTemplates.size < config.maxCount) {
            pendingTemplates.add(templateId)
        }
    }


    fun runAsync(runnable: Runnable) {
        // Off the main thread, the runnable runs inline on the caller's thread.
        if (ThreadUtils.isMainThread()) {
            val cacheBuilder = ThreadTaskBuilder<Unit>()
            cacheBuilder.type = ThreadPoolType.Cache
            val singleBuilder = ThreadTaskBuilder<Unit>()
            singleBuilder.type = ThreadPoolType.Single
            val cpuBuilder = ThreadTaskBuilder<Unit>()
            cpuBuilder.type = ThreadPoolType.CPU
            val ioBuilder = ThreadTaskBuilder<Unit>()
            ioBuilder.type = ThreadPoolType.IO
            // Pick the builder matching the selected pool type
            val builder = when (ioBuilder.type) {
                ThreadPoolType.Single -> singleBuilder
                ThreadPoolType.CPU -> cpuBuilder
                ThreadPoolType.IO -> ioBuilder
                else -> cacheBuilder
            }
            builder.task = object : ThreadTask<Unit>() { override fun onDoTask() = runnable.run() }
            builder.execute()
        } else {
            runnable.run()
        }
    }

    @Keep
    data class AutoPreCreateConfig(
        @SerializedName("enable") val enable: Boolean = false,
        @SerializedName("maxCount") val maxCount: Int = 0,
        @SerializedName("progressive") val progressive: Boolean = false
    )
}
