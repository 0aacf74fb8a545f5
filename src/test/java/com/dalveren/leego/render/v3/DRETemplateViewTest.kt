package com.dalveren.leego.render.v3

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.alibaba.fastjson.JSONObject
import com.dalveren.app.dre.DREManager
import com.dalveren.leego.js.core.engine.JSCallback
import com.dalveren.leego.js.core.engine.binding.DREArray
import com.dalveren.leego.js.core.engine.binding.DREPromise
import com.dalveren.leego.packagemanager.model.DREBundleInfo
import com.dalveren.leego.render.RenderDelegate
import com.dalveren.leego.renderv3.vaf.framework.VVBundleContext
import com.dalveren.leego.renderv3.vaf.framework.VVPageContext
import com.dalveren.leego.renderv3.vaf.framework.VafContext
import com.dalveren.leego.renderv3.vaf.virtualview.helper.ThreadUtils
import com.dalveren.leego.renderv3.vaf.virtualview.template.gaia.template.GXBinaryStyleConvert
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.lang.reflect.Proxy
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

/**
 * A page's root template holds TemplateView nodes, each made as a DRETemplateView that shows the template its node
 * names (and RecyclerView nodes, made as the list view); the page script reaches one by its ref through the UI
 * manager and its data shows in that template.
 */
@RunWith(RobolectricTestRunner::class)
class DRETemplateViewTest {

    @Test
    fun aTemplateViewNodeShowsTheTemplateItNamesWithThePagesData() {
        val app = RuntimeEnvironment.getApplication()
        // The app's toggles switch the search bundle's ahead-of-time templates on, from the engine's next start.
        app.getSharedPreferences("feature_toggles", Context.MODE_PRIVATE).edit().putBoolean("dre_aot_template_android", true).commit()
        DREManager.init(app, false)
        val bundle = RenderDelegate.getRenderFactory().createVVBundleContext(
            DREBundleInfo(null, "searchModule", 1, app.filesDir.toString() + "/searchModule.js", app.filesDir.path, false), app
        ) as VVBundleContext
        val page = VafContext(bundle, VVPageContext(1, "search", bundle))
        // The page's root view, as the render factory makes it, handed to the page's UI manager.
        val root = DRETemplateView(page).apply { setExternalLayoutParams(1080, 1920) }.also { it.createNativeViewIfNeeded() }
        val ui = InnerUIManagerModuleV3(null)
        ui.addRootView(1, root)

        ui.setRootTemplate(1.0, "root", "95aeb460")
        ui.updateData(
            1.0, "root",
            "{\"deviceHeight\":1920,\"showFilterPanelView\":true,\"filterPanelView\":{\"width\":1080," +
                "\"header\":{\"width\":1080,\"height\":120},\"footer\":{\"height\":100}}}"
        )
        flush(page)
        val header = ui.getViewBase(1.0, "5cd72367")
        assertTrue(header is DRETemplateView)
        // The panel's list node beside it is the page's list view.
        assertTrue(ui.getView(1.0, "c00a7215") is DRERecyclerView)
        Robolectric.buildActivity(Activity::class.java).setup().get().setContentView(root.nativeView)
        shadowOf(Looper.getMainLooper()).idle()
        ui.updateData(1.0, "5cd72367", "{\"data\":{\"height\":48,\"text\":\"Filters\"}}")
        flush(page)

        assertTrue((header as DRETemplateView).getInnerDREViewBase() != null)
        assertEquals(listOf("Filters"), texts(header.nativeView!!))

        // A script's batch entry that changes nothing is skipped, and the entries after it still apply.
        val unchanged = "{\"path\":\"data\",\"action\":\"update\",\"info\":{\"name\":\"height\",\"newValue\":48}}"
        val text = "{\"path\":\"data\",\"action\":\"update\",\"info\":{\"name\":\"text\",\"newValue\":\"Sorted\"}}"
        ui.batchUpdateDataByPath(1.0, "5cd72367", "[$unchanged,$text]")
        flush(page)
        assertEquals("Sorted", (header.getCurrentData() as JSONObject).getJSONObject("data").getString("text"))
    }

    /** A script's call sets only the page value it names, and a call on a view that takes no calls is refused. */
    @Test
    fun aPageCallSetsOnlyWhatItNamesAndAViewWithoutCallsRefuses() {
        val app = RuntimeEnvironment.getApplication()
        app.getSharedPreferences("feature_toggles", Context.MODE_PRIVATE).edit().putBoolean("dre_aot_template_android", true).commit()
        DREManager.init(app, false)
        val bundle = RenderDelegate.getRenderFactory().createVVBundleContext(
            DREBundleInfo(null, "searchModule", 1, app.filesDir.toString() + "/searchModule.js", app.filesDir.path, false), app
        ) as VVBundleContext
        val page = VafContext(bundle, VVPageContext(1, "search", bundle))
        val root = DRETemplateView(page).apply { setExternalLayoutParams(1080, 1920) }.also { it.createNativeViewIfNeeded() }
        val ui = InnerUIManagerModuleV3(null)
        ui.addRootView(1, root)
        ui.setRootTemplate(1.0, "root", "95aeb460")
        ui.updateData(1.0, "root", "{\"deviceHeight\":1920,\"showFilterPanelView\":true}")
        flush(page)

        val settled = mutableListOf<String>()
        ui.call(1.0, "root", "setUbtImpressionDelay", DREArray(listOf<Any>(700L)), promise(settled))
        ui.call(1.0, "a2d52901", "setImageBizId", DREArray(listOf<Any>("5")), promise(settled))
        flush(page)
        val context = page.pageContext as VVPageContext
        assertEquals(700L, context.ubtImpressionDelay)
        assertEquals(0, context.imageBizId)
        assertEquals(listOf("resolved null", "rejected a2d52901 does not support setImageBizId"), settled)
    }

    /** A template's background gradient in the common notation, a space after each comma and no direction, keeps its colours. */
    @Test
    fun aGradientWrittenWithSpacesAndNoDirectionKeepsItsColours() {
        val gradient = GXBinaryStyleConvert.backgroundImage("linear-gradient(rgba(255, 0, 0, 1) 0%, rgba(0, 0, 255, 0.5) 100%)")
        assertEquals(listOf(Color.RED, Color.argb(127, 0, 0, 255)), gradient!!.colors.map { it.value() })
    }

    private fun promise(settled: MutableList<String>) = DREPromise(callback("resolved", settled), callback("rejected", settled)) { it.run() }

    private fun callback(tag: String, settled: MutableList<String>) =
        Proxy.newProxyInstance(javaClass.classLoader, arrayOf(JSCallback::class.java)) { _, method, args ->
            if (method.name == "call") settled += "$tag ${(args[0] as Array<*>).firstOrNull()}"
            null
        } as JSCallback

    /** Lets the page's script, data-binding and main threads run what was handed to them. */
    private fun flush(page: VafContext) {
        repeat(3) {
            val script = CountDownLatch(1)
            ThreadUtils.runOnVNodeProcessingThread { script.countDown() }
            script.await(30, TimeUnit.SECONDS)
            val binding = CountDownLatch(1)
            page.threadManager.runOnDataBindingThread { binding.countDown() }
            binding.await(30, TimeUnit.SECONDS)
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
