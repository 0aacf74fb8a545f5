/*
 * A padded chip of text for one suggested name; RecommendNameClickListener reads the name back
 * through name.
 */
package com.dalveren.sz.luckyvideo.profile.activity

import android.content.Context
import android.view.View
import com.dalveren.br.dfpluginshopee16.R
import com.dalveren.sz.bizcommon.utils.DisplayUtils
import com.dalveren.sz.szwidget.roboto.RobotoTextView

/** A suggested name in the row under the name field. */
class SetTask(context: Context) : RobotoTextView(context) {
    /**
     * The name is read from the current text, so it always matches what the chip shows.
     */
    val name: String
        get() = text.toString()

    init {
        // The padding is 8 dp on the sides and half that on the top and bottom: at density 2 that
        // is 16 px and 8 px. Integer halving rounds an odd pixel count down.
        val padding = DisplayUtils.dp2px(context, 8f)
        setPadding(padding, padding / 2, padding, padding / 2)
        setBackgroundResource(R.drawable.lucky_video_profile_name_chip)
        setTextColor(resources.getColor(R.color.black_87))
    }

    fun setName(name: String) {
        text = name
    }

    fun setOnNameClick(listener: View.OnClickListener) = setOnClickListener(listener)
}
