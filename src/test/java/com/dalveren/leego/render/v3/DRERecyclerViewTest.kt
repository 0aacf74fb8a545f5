package com.dalveren.leego.render.v3

import android.app.Activity
import android.os.Looper
import com.dalveren.leego.DREConfig
import com.dalveren.leego.DynamicRenderingEngine
import com.dalveren.leego.packagemanager.model.DREBundleInfo
import com.dalveren.leego.render.RenderDelegate
import com.dalveren.leego.renderv3.R
import com.dalveren.leego.renderv3.vaf.framework.VVBundleContext
import com.dalveren.leego.renderv3.vaf.framework.VVPageContext
import com.dalveren.leego.renderv3.vaf.framework.VafContext
import com.dalveren.leego.renderv3.vaf.virtualview.template.GXLayer
import com.dalveren.leego.renderv3.vaf.virtualview.template.gaia.GXTemplateContext
import com.dalveren.leego.renderv3.vaf.virtualview.template.gaia.node.GXNodeTreeCreator
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * A page template's "RecyclerView" node is made, by the node creator the renderer installs, as the page's
 * DRERecyclerView; the script's list data then shows one row per card item, tagged with its card's key.
 */
@RunWith(RobolectricTestRunner::class)
class DRERecyclerViewTest {

    @Test
    fun aTemplatesListNodeShowsTheItemsOfItsCards() {
        val app = RuntimeEnvironment.getApplication()
        DynamicRenderingEngine.init(app, DREConfig.Builder().build())
        val bundle = RenderDelegate.getRenderFactory().createVVBundleContext(
            DREBundleInfo(null, "searchModule", 1, app.filesDir.toString() + "/searchModule.js", app.filesDir.path, false), app
        ) as VVBundleContext
        val page = VafContext(bundle, VVPageContext(1, "search", bundle))

        val node = GXNodeTreeCreator.create(false, GXTemplateContext.createContext(page), GXLayer(id = "c00a7215", type = "RecyclerView"), null)
        assertTrue(node is DRERecyclerView)
        val list = node as DRERecyclerView
        list.update(
            "[{\"type\":\"container-oneColumn\",\"dreKey\":\"shop\",\"items\":[{\"type\":\"a1\",\"name\":\"Mug\"},{\"type\":\"a1\",\"name\":\"Cap\"}]}," +
                "{\"type\":\"container-oneColumn\",\"dreKey\":\"ads\",\"items\":[{\"type\":\"b2\",\"name\":\"Pen\"}]}]"
        )
        shadowOf(Looper.getMainLooper()).idle()
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        activity.setContentView(list.nativeView)
        shadowOf(Looper.getMainLooper()).idle()

        val rows = list.mRecyclerView!!
        assertEquals(3, rows.adapter!!.itemCount)
        assertEquals(3, rows.childCount)
        assertEquals(listOf("shop", "shop", "ads"), (0 until 3).map { rows.getChildAt(it).getTag(R.id.TANGRAM_ITEM_ID_TAG) })
    }
}
