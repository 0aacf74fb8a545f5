/*
 * Robolectric tests of the three template preview pages, chained by an Intent extra named
 * "section" that carries one section's JSON as a string. The list page shows the sections saved
 * with NativeHomeEngine2.saveGMData, and a tap on one opens the info page. The info page names the
 * section's template, and its button opens the preview page. The preview page shows the section as
 * a one-row list of its template's cell.
 */
package com.dalveren.app.ui.home.native_home.preview_tools.page

import android.content.Intent
import android.os.Looper
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dalveren.app.ui.home.native_home.engine.NativeHomeEngine2
import com.dalveren.br.R
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The home template preview tools: the page's sections, a section's template, its preview. */
@RunWith(RobolectricTestRunner::class)
class PreviewToolsTest {
    private val searchBar = """{"name":"search_prefills","type":"SearchBar","items":[]}"""
    private val landing = """{"name":"landing","rule":"enableLandingPage"}"""

    @Test
    fun listOpensTheTappedSectionsInfo() {
        // Saves the sections that the list page reads. The second one has the name
        // search_prefills.
        NativeHomeEngine2.saveGMData(JSONArray("""[{"name":"banner","type":"Banner"},$searchBar]"""))
        val page = Robolectric.buildActivity(TemplateListActivity_::class.java).setup().get()
        val list = page.findViewById<RecyclerView>(R.id.preview_template_list)
        list.measure(0, 0)
        list.layout(0, 0, 1080, 1920)
        // Rows show section names in saved order, so position 1 is the search bar section.
        assertEquals("search_prefills", (list.findViewHolderForAdapterPosition(1)!!.itemView as TextView).text)

        list.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        val next = shadowOf(page).nextStartedActivity
        assertEquals(TemplateInfoActivity_::class.java.name, next.component!!.className)
        // The whole section is passed on as a JSON string, not only its name.
        assertEquals("search_prefills", JSONObject(next.getStringExtra("section")!!).getString("name"))
    }

    @Test
    fun infoNamesTheTemplateAndOpensItsPreview() {
        val intent = Intent(RuntimeEnvironment.getApplication(), TemplateInfoActivity_::class.java)
            .putExtra("section", landing)
        val page = Robolectric.buildActivity(TemplateInfoActivity_::class.java, intent).setup().get()
        // The landing section has a rule and no type, and the name shown for it is the template
        // landing_page_banners_1.
        assertEquals("landing_page_banners_1", page.findViewById<TextView>(R.id.preview_template_name).text.toString())

        page.findViewById<TextView>(R.id.preview_template_button).performClick()
        val next = shadowOf(page).nextStartedActivity
        assertEquals(PreviewActivity_::class.java.name, next.component!!.className)
        // The preview gets the same section JSON, with its rule unchanged.
        assertEquals("enableLandingPage", JSONObject(next.getStringExtra("section")!!).getString("rule"))
    }

    @Test
    fun previewShowsTheSectionAsItsTemplatesCell() {
        val intent = Intent(RuntimeEnvironment.getApplication(), PreviewActivity_::class.java)
            .putExtra("section", landing)
        val page = Robolectric.buildActivity(PreviewActivity_::class.java, intent).setup().get()
        val list = page.findViewById<RecyclerView>(R.id.preview_list)
        list.measure(0, 0)
        list.layout(0, 0, 1080, 1920)
        // Runs pending main-looper tasks before the rows are read.
        shadowOf(Looper.getMainLooper()).idle()
        // One section gives exactly one row, labelled with its template name.
        assertEquals(1, list.adapter!!.itemCount)
        assertEquals("landing_page_banners_1", (list.findViewHolderForAdapterPosition(0)!!.itemView as TextView).text.toString())
    }
}
