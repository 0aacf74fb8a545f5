/*
 * Builds the list in code rather than from a layout: a vertical LinearLayout with one text row per
 * level, in ascending level id. Each row's text is the level's name, plus the recommended label
 * when the item is flagged firstRecommended, plus a check mark when its id is the current level.
 */
package com.dalveren.live.livestreaming.feature.quality

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.dalveren.br.R
import com.dalveren.live.livestreaming.feature.quality.entity.QualityItem
import com.dalveren.live.livestreaming.util.ResourceUtils

/**
 * The streamer's push quality panel (arguments `session_id`, `quality_level_id`): the levels of
 * [qualityList], the current one and the first recommended one marked; a pick goes to
 * [onQualitySelected] and closes the panel.
 */
class LiveQualityPanel : DialogFragment() {
    /** The levels the panel knows, by level id. */
    @JvmField
    val qualityMap: Lazy<HashMap<Int, QualityItem>> = lazy {
        // There are three fixed levels, with ids 1 to 3; their recommended flags start out false.
        hashMapOf(
            1 to QualityItem(1, R.string.live_streaming_quality_smooth),
            2 to QualityItem(2, R.string.live_streaming_quality_standard),
            3 to QualityItem(3, R.string.live_streaming_quality_high),
        )
    }

    /**
     * Reading the value here builds the map at construction, and the list holds the same item
     * objects as the map, so a flag set through one shows through the other.
     */
    @JvmField
    val qualityList: ArrayList<QualityItem> = ArrayList(qualityMap.value.values.sortedBy { it.levelId })

    @JvmField
    var onQualitySelected: ((QualityItem) -> Unit)? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // With no arguments or no such key the level is -1, which matches no id, so no row gets
        // the check mark.
        val current = arguments?.getInt("quality_level_id", -1) ?: -1
        val list = LinearLayout(inflater.context)
        list.orientation = LinearLayout.VERTICAL
        qualityList.forEach { item ->
            val row = TextView(list.context)
            var text = ResourceUtils.getString(item.nameId)
            if (item.firstRecommended) {
                text += " " + ResourceUtils.getString(R.string.live_streaming_quality_recommended)
            }
            if (item.levelId == current) {
                text += " ✓"
            }
            row.text = text
            row.setOnClickListener {
                // Dismissing with state loss allowed lets a tap still close the panel after its
                // state is saved; the callback runs afterwards, with the tapped item.
                dismissAllowingStateLoss()
                onQualitySelected?.invoke(item)
            }
            list.addView(row)
        }
        return list
    }
}
