/*
 * Inflates one entrance entry and draws it from the shared BottomFeatureItem set by bindItem.
 * bindItem stores the mode flags and index, then refreshItemInfo picks the icon and whether the
 * name shows. refreshBadge and refreshView read the feature's mutable badge, mark and extras
 * again, so a caller changes the feature and then calls them to redraw. Each refresh method
 * returns without doing anything until an item is bound.
 */
package com.dalveren.live.livestreaming.feature.bottomview.entrance

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.dalveren.br.R
import com.dalveren.live.livestreaming.common.view.badge.BadgeUtils
import com.dalveren.live.livestreaming.feature.bottomview.BottomFeatureItem
import com.dalveren.live.livestreaming.util.ResourceUtils

/**
 * One feature of the bar's entrance row: its icon, its name (in text mode) and its badge, a text
 * mark or a count. The feature's extras `view_alpha` and `enable` set its alpha and whether it is
 * enabled.
 */
class EntranceItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : LinearLayout(context, attrs, defStyleAttr), ISubView {

    var mItem: BottomFeatureItem? = null
    var itemIndex = 0
    private var mIsTextMode = true
    private var mIsPreview = true
    private val icon: ImageView
    private val name: TextView
    private val badge: TextView

    init {
        LayoutInflater.from(context).inflate(R.layout.live_streaming_layout_bottom_entrance_item, this, true)
        orientation = VERTICAL
        icon = findViewById(R.id.iv_entrance_icon)
        name = findViewById(R.id.tv_entrance_name)
        badge = findViewById(R.id.tv_entrance_badge)
    }

    fun bindItem(textMode: Boolean, item: BottomFeatureItem, preview: Boolean, index: Int) {
        mIsTextMode = textMode
        mItem = item
        mIsPreview = preview
        itemIndex = index
        refreshItemInfo()
    }

    fun getBadgeView(): TextView = badge

    fun setTextColor(color: Int) {
        name.setTextColor(color)
    }

    /** The feature's icon for the mode, and its name shown in text mode or in preview. */
    fun refreshItemInfo() {
        val item = mItem ?: return
        // Preview takes priority over text mode: in preview the preview icon is used and the name
        // shows even if textMode is false. Outside preview, text mode gives the large icon and
        // otherwise the small one, with the name hidden.
        val iconId = when {
            mIsPreview -> item.previewIconId
            mIsTextMode -> item.entranceIconId
            else -> item.entranceSmallIconId
        }
        icon.setImageResource(iconId)
        name.text = ResourceUtils.getString(item.nameId)
        name.visibility = if (mIsTextMode || mIsPreview) View.VISIBLE else View.GONE
    }

    override fun refreshBadge() {
        val item = mItem ?: return
        // A non-empty text mark wins over the count. A count above 0 shows as BadgeUtils formats
        // it, 0 shows the badge with no text, and -1 or any other negative value hides it. For
        // example, textMark "NEW" with badgeCount 5 shows "NEW".
        when {
            !TextUtils.isEmpty(item.textMark) -> {
                badge.text = item.textMark
                badge.visibility = View.VISIBLE
            }
            item.badgeCount > 0 -> {
                badge.text = BadgeUtils.getBadgeText(item.badgeCount)
                badge.visibility = View.VISIBLE
            }
            item.badgeCount == 0 -> {
                badge.text = ""
                badge.visibility = View.VISIBLE
            }
            else -> badge.visibility = View.GONE
        }
    }

    override fun refreshView() {
        val item = mItem ?: return
        (item.extras["view_alpha"] as? Float)?.let { alpha = it }
        isEnabled = item.extras["enable"] as? Boolean ?: true
    }
}
