/*
 * Drives a DRERecyclerView made from a RecyclerView node through GXNodeTreeCreator on a page from
 * searchPage. Each test feeds it JSON groups (a type, a dreKey and card items) through update or
 * insertOrReplaceData. Work handed to the main looper runs only when the test idles it, so each
 * step is followed by an idle. awaitCards then waits for the card views, and attaching the list's
 * native view to an Activity lets the rows be laid out. Engine and config state set by searchPage
 * are process-wide, which is why the image-loader test releases the config when it ends.
 */
package com.dalveren.leego.render.v3

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.alibaba.fastjson.JSONObject
import com.dalveren.app.dre.DREManager
import com.dalveren.leego.DREConfig
import com.dalveren.leego.DREConfigManager
import com.dalveren.leego.DynamicRenderingEngine
import com.dalveren.leego.adapter.imageloader.DrawableCallback
import com.dalveren.leego.adapter.imageloader.IImageLoaderAdapter
import com.dalveren.leego.adapter.imageloader.PicOptions
import com.dalveren.leego.packagemanager.model.DREBundleInfo
import com.dalveren.leego.render.RenderDelegate
import com.dalveren.leego.dre.vlayout.VirtualLayoutManager
import com.dalveren.leego.dre.vlayout.layout.StickyLayoutHelper
import com.dalveren.leego.render.v3.layout.ParallaxStickyLayoutHelper
import com.dalveren.leego.renderv3.R
import com.dalveren.leego.renderv3.dataparser.concrete.Card
import com.dalveren.leego.renderv3.vaf.framework.VVBundleContext
import com.dalveren.leego.renderv3.vaf.framework.VVPageContext
import com.dalveren.leego.renderv3.vaf.framework.VafContext
import com.dalveren.leego.renderv3.vaf.virtualview.template.GXLayer
import com.dalveren.leego.renderv3.vaf.virtualview.template.gaia.GXTemplateContext
import com.dalveren.leego.renderv3.vaf.virtualview.template.gaia.node.GXNodeTreeCreator
import com.dalveren.leego.renderv3.view.ItemContainer
import com.google.gson.JsonObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * A page template's "RecyclerView" node is made, by the node creator the renderer installs, as the page's
 * DRERecyclerView; the script's list data then shows one row per card item, tagged with its card's key, holding
 * the view built from the item's template.
 */
@RunWith(RobolectricTestRunner::class)
class DRERecyclerViewTest {

    @Test
    fun aTemplatesListNodeShowsTheItemsOfItsCards() {
        val page = searchPage()
        val node = GXNodeTreeCreator.create(false, GXTemplateContext.createContext(page), GXLayer(id = "c00a7215", type = "RecyclerView"), null)
        assertTrue(node is DRERecyclerView)
        val list = node as DRERecyclerView
        // Two groups, shop with Mug and Cap and ads with Pen, give three items in all, the count
        // the adapter and child checks below expect.
        list.update(
            "[{\"type\":\"container-oneColumn\",\"dreKey\":\"shop\",\"items\":[${card("Mug")},${card("Cap")}]}," +
                "{\"type\":\"container-oneColumn\",\"dreKey\":\"ads\",\"items\":[${card("Pen")}]}]"
        )
        shadowOf(Looper.getMainLooper()).idle()
        // Waiting comes before the list is attached, so the card views are built before the rows
        // are laid out.
        awaitCards(page, list)
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        activity.setContentView(list.nativeView)
        shadowOf(Looper.getMainLooper()).idle()

        val rows = list.mRecyclerView!!
        assertEquals(3, rows.adapter!!.itemCount)
        assertEquals(3, rows.childCount)
        // Each row carries its group's dreKey as its item tag, so the first two rows read shop and
        // the third ads.
        assertEquals(listOf("shop", "shop", "ads"), (0 until 3).map { rows.getChildAt(it).getTag(R.id.TANGRAM_ITEM_ID_TAG) })
        // Each row mounts the card view that the page built from the item's template and data.
        shadowOf(Looper.getMainLooper()).idle()
        for (i in 0 until 3) {
            val row = rows.getChildAt(i) as ItemContainer
            // The inner view must be the very object that is its view base's native view, checked
            // by identity with ===.
            assertTrue(row.viewBase != null && row.innerView != null && row.innerView === row.viewBase.nativeView)
        }
        // texts walks each row depth-first and joins its TextView texts, giving each card's text
        // in list order.
        assertEquals(listOf("Mug", "Cap", "Pen"), (0 until 3).map { texts(rows.getChildAt(it)).joinToString() })
    }

    /** A banner card that sticks at the list's top drifts away at half the scroll speed, and is back in place at the top. */
    @Test
    fun aParallaxStickyCardDriftsAwayAtHalfTheScrollAndSettlesAtTheTop() {
        val page = searchPage()
        val list = GXNodeTreeCreator.create(false, GXTemplateContext.createContext(page), GXLayer(id = "c00a7215", type = "RecyclerView"), null) as DRERecyclerView
        // Twenty feed cards give the list room to scroll 40 pixels.
        val feed = (1..20).joinToString(",") { card("Item $it") }
        list.update(
            "[{\"type\":\"container-parallaxsticky\",\"dreKey\":\"banner\",\"items\":[${card("Deals")}]}," +
                "{\"type\":\"container-topsticky\",\"dreKey\":\"tabs\",\"items\":[${card("Tabs")}]}," +
                "{\"type\":\"container-oneColumn\",\"dreKey\":\"feed\",\"items\":[$feed]}]"
        )
        shadowOf(Looper.getMainLooper()).idle()
        awaitCards(page, list)
        Robolectric.buildActivity(Activity::class.java).setup().get().setContentView(list.nativeView)
        shadowOf(Looper.getMainLooper()).idle()

        val rows = list.mRecyclerView!!
        // Helpers 0 and 1 come from the banner and tabs groups, in the order of the data.
        val helpers = (rows.layoutManager as VirtualLayoutManager).layoutHelpers
        assertTrue(helpers[0] is ParallaxStickyLayoutHelper)
        // Compared by exact class, so any subclass of StickyLayoutHelper for the topsticky group
        // would fail here.
        assertEquals(StickyLayoutHelper::class.java, helpers[1].javaClass)
        val banner = rows.getChildAt(0)
        rows.scrollBy(0, 40)
        shadowOf(Looper.getMainLooper()).idle()
        // Scrolling 40 down moves the banner by half of it: -40 / 2 = -20 in translationY.
        assertEquals(-20f, banner.translationY, 0f)
        rows.scrollBy(0, -40)
        shadowOf(Looper.getMainLooper()).idle()
        // Scrolling back the same 40 returns it to 0, its place at the top.
        assertEquals(0f, banner.translationY, 0f)
    }

    /** The scroll-to-top button shows the image its config names once loaded, and keeps it when a recycled bitmap comes. */
    @Test
    fun theScrollToTopButtonShowsTheLoadedImage() {
        val bitmaps = mutableListOf<Bitmap>()
        // Only the three-argument loadDrawable answers: it hands the callback the next queued
        // bitmap, and nothing when the queue is empty.
        val images = object : IImageLoaderAdapter {
            override fun loadDrawable(url: String, borderColor: String?, picOptions: PicOptions, view: ImageView?, callback: DrawableCallback) {}
            override fun loadDrawable(url: String, borderColor: String?, view: ImageView?, callback: DrawableCallback) {}
            override fun loadDrawable(url: String?, view: ImageView?, callback: DrawableCallback) {
                bitmaps.removeFirstOrNull()?.let { callback.onDrawableLoaded(BitmapDrawable(view!!.resources, it)) }
            }
            override fun loadNinePatchDrawable(key: String, callback: DrawableCallback) {}
            override fun onImageViewInSliderWasRecycle(view: ImageView) {}
        }
        val list = GXNodeTreeCreator.create(false, GXTemplateContext.createContext(searchPage(images)), GXLayer(id = "c00a7215", type = "RecyclerView"), null) as DRERecyclerView
        list.update("[]")
        shadowOf(Looper.getMainLooper()).idle()
        val top = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888)
        // The bitmap is queued before the configs are set, because setting them starts the load
        // that takes it.
        bitmaps += top
        list.scrollToTopConfigs = ScrollToTopConfigs(100f, "top.png", ScrollToTopStyle("", 0, 0, 0, 0, 0), JsonObject())
        shadowOf(Looper.getMainLooper()).idle()
        assertSame(top, (list.mScrollToTopView!!.drawable as BitmapDrawable).bitmap)

        // A recycled bitmap is queued next and the same configs set again; the button must still
        // show top, not the recycled one.
        bitmaps += Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).apply { recycle() }
        list.scrollToTopConfigs = ScrollToTopConfigs(100f, "top.png", ScrollToTopStyle("", 0, 0, 0, 0, 0), JsonObject())
        shadowOf(Looper.getMainLooper()).idle()
        assertSame(top, (list.mScrollToTopView!!.drawable as BitmapDrawable).bitmap)
        // Drops the config holding this test's loader, so that loader does not stay past this
        // test.
        DREConfigManager.release()
    }

    /** A script's insert or replace from past the list's end appends; with the end before the start it only inserts. */
    @Test
    fun insertOrReplaceDataAppendsPastTheEndAndOnlyInsertsWhenTheEndIsBeforeTheStart() {
        val list = GXNodeTreeCreator.create(false, GXTemplateContext.createContext(searchPage()), GXLayer(id = "c00a7215", type = "RecyclerView"), null) as DRERecyclerView
        list.update("[${group("a")},${group("b")},${group("c")}]")
        shadowOf(Looper.getMainLooper()).idle()
        // Start 2 with end 0, which is before the start: d is inserted at index 2 and nothing is
        // replaced, giving a, b, d, c.
        list.insertOrReplaceData(2, 0, "[${group("d")}]")
        // Start 9 is past the four groups now held, so e is appended, giving a, b, d, c, e.
        list.insertOrReplaceData(9, -1, "[${group("e")}]")
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("a", "b", "d", "c", "e"), list.model.getCurrentData()!!.map { (it as JSONObject).getString("dreKey") })
        assertEquals(5, list.model.getEngine()!!.getAllGroups<Card>().size)
    }

    /** Waits, as long as a slow machine needs, until the page has built the card view of each item (a row binds what is ready). */
    private fun awaitCards(page: VafContext, list: DRERecyclerView) {
        // For each cell, polls the page's task manager by the identity hash of the cell's extras,
        // with at most 29 sleeps of 10 ms (++tries stops at 30), about 290 ms. When that runs out
        // it returns without failing.
        for (card in list.model.getEngine()!!.getAllGroups<Card>()) {
            for (cell in card.cells) {
                var tries = 0
                while (page.taskManager.consumeByKey(System.identityHashCode(cell.extras)) == null && ++tries < 30) {
                    Thread.sleep(10)
                }
            }
        }
    }

    /**
     * With no loader, turns the AOT toggle on and restarts DREManager; with one, releases the
     * config and starts DynamicRenderingEngine with that loader. Either way it returns a page with
     * id 1 named search over a new searchModule bundle.
     */
    private fun searchPage(images: IImageLoaderAdapter? = null): VafContext {
        val app = RuntimeEnvironment.getApplication()
        if (images == null) {
            // The app's toggles switch the search bundle's ahead-of-time templates on, from the engine's next start.
            app.getSharedPreferences("feature_toggles", Context.MODE_PRIVATE).edit().putBoolean("dre_aot_template_android", true).commit()
            DREManager.init(app, false)
        } else {
            // The first config of a namespace stays: a host's own image loader comes in on a fresh start.
            DREConfigManager.release()
            DynamicRenderingEngine.init(app, DREConfig.Builder().setImageLoaderAdapter(images).build())
        }
        val bundle = RenderDelegate.getRenderFactory().createVVBundleContext(
            DREBundleInfo(null, "searchModule", 1, app.filesDir.toString() + "/searchModule.js", app.filesDir.path, false), app
        ) as VVBundleContext
        return VafContext(bundle, VVPageContext(1, "search", bundle))
    }

    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /**
     * A one-column group keyed by key, holding one card whose text is also key, so the dreKey
     * order can be read back from the data.
     */
    private fun group(key: String) = "{\"type\":\"container-oneColumn\",\"dreKey\":\"$key\",\"items\":[${card(key)}]}"

    /**
     * A card of template type 0befb6bf, the type the AOT test loads, with height 48 and the given
     * text.
     */
    private fun card(text: String) = "{\"type\":\"0befb6bf\",\"data\":{\"height\":48,\"text\":\"$text\"}}"
}
