/*
 * Lays out one text tile per app in a row, with `ids`, `names`, `items` and `selected` sharing
 * each index. A tap calls `setShareState` with true only for the tapped tile, and only if it was
 * unpicked, then `show` repaints every tile from `selected`. A direct `setShareState` call can
 * pick several apps at once.
 */
package com.dalveren.sz.luckyvideo.publishvideo.publish.view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import com.dalveren.sz.luckyvideo.publishvideo.publish.data.LuckyPost
import com.dalveren.sz.szwidget.roboto.RobotoTextView

/**
 * The apps a post is shared to once sent: WhatsApp, Instagram or a Facebook link, one at most; a tap
 * picks an app or drops it. [shareAppID] is the picked app's id, empty for none.
 */
class SharePanelView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {
    private val ids = arrayOf("whatsapp", "instagram", "facebookLink")
    private val names = arrayOf("WhatsApp", "Instagram", "Facebook")
    private val items = ArrayList<RobotoTextView>()
    private val selected = BooleanArray(ids.size)
    var luckyPost: LuckyPost? = null
        private set

    /**
     * Takes the first picked index, so if WhatsApp and Instagram are both picked, the result is
     * whatsapp.
     */
    val shareAppID: String
        get() = ids.indices.firstOrNull { selected[it] }?.let { ids[it] } ?: ""

    init {
        orientation = HORIZONTAL
        for (i in ids.indices) {
            val item = RobotoTextView(context)
            item.text = names[i]
            item.gravity = Gravity.CENTER
            item.setPadding(24, 12, 24, 12)
            // With nothing picked, tapping tile 1 gives (false, true, false) and tapping it again
            // clears all three. Tapping tile 2 while tile 1 is picked moves the choice to tile 2.
            item.setOnClickListener { setShareState(i == 0 && !selected[0], i == 1 && !selected[1], i == 2 && !selected[2]) }
            items.add(item)
            addView(item)
        }
        // Paints every tile unpicked, since `selected` starts all false.
        show()
    }

    fun setLuckyPost(post: LuckyPost?) {
        luckyPost = post
    }

    fun setShareState(whatsapp: Boolean, instagram: Boolean, facebookLink: Boolean) {
        selected[0] = whatsapp
        selected[1] = instagram
        selected[2] = facebookLink
        show()
    }

    private fun show() {
        for (i in items.indices) {
            items[i].setBackgroundColor(if (selected[i]) Color.rgb(238, 77, 45) else Color.rgb(224, 224, 224))
            items[i].setTextColor(if (selected[i]) Color.WHITE else Color.BLACK)
        }
    }
}
