/*
 * Keeps the full loaded list and the current query, and derives the shown rows from both. Each
 * successful load reruns filter, so a query typed before or between loads still applies. Rows are
 * plain TextViews built in code, and a click hands that row's template to the selection callback.
 */
package com.dalveren.app.ui.home.native_home.template_fz

import android.graphics.Color
import android.util.TypedValue
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dalveren.app.ui.home.native_home.template_fz.data.RemoteTemplate

/**
 * The remote templates, one row each, named by tagName or else name; the cached one is marked. A
 * load's result goes to the handler (the templates) or to the error handler (the failure).
 */
class TagSelectionAdapter(
    private val onTagSelected: (RemoteTemplate) -> Unit,
    private val onLoaded: (List<RemoteTemplate>) -> Unit,
    private val onError: (Throwable) -> Unit,
) : RecyclerView.Adapter<TagSelectionAdapter.TagViewHolder>() {

    class TagViewHolder(val text: TextView) : RecyclerView.ViewHolder(text)

    private var templates: List<RemoteTemplate> = emptyList()
    private var query = ""
    /**
     * The filtered rows that the item count and binding read, and that the load handler searches
     * for the cached template's index.
     */
    var shown: List<RemoteTemplate> = emptyList()
        private set

    fun update(result: Result<List<RemoteTemplate>>) {
        result.onSuccess {
            templates = it
            // The saved query is reapplied before onLoaded runs, so the handler's index lookup
            // sees the filtered rows.
            filter(query)
            onLoaded(it)
        }.onFailure(onError)
    }

    fun filter(text: String) {
        query = text
        // Matches case-insensitively on the same label the row shows, so "sale" finds "Flash
        // Sale".
        shown = templates.filter { (it.tagName ?: it.name ?: "").contains(text, ignoreCase = true) }
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = shown.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TagViewHolder {
        val text = TextView(parent.context)
        text.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
        // Padding is given in raw pixels, not dp.
        text.setPadding(32, 32, 32, 32)
        text.setBackgroundColor(Color.WHITE)
        return TagViewHolder(text)
    }

    override fun onBindViewHolder(holder: TagViewHolder, position: Int) {
        val template = shown[position]
        val label = template.tagName ?: template.name ?: ""
        // Data-class equality: a row is marked when its name and tagName equal the cached
        // template's, even if it is a different object.
        val selected = template == RemoteTagSelectionActivity.cachedTemplate
        holder.text.text = if (selected) "✓ $label" else label
        holder.text.setTextColor(if (selected) Color.rgb(0xEE, 0x4D, 0x2D) else Color.BLACK)
        holder.text.setOnClickListener { onTagSelected(template) }
    }
}
