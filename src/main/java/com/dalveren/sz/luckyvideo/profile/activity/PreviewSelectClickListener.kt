package com.dalveren.sz.luckyvideo.profile.activity

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.dalveren.br.dfpluginshopee16.R

/**
 * The preview's select button: turns the video's selection over and hands the entity back, with
 * its position, as the screen's result.
 */
class PreviewSelectClickListener(private val activity: VideoPreviewActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        activity.updateSelection(!activity.entity.selected,
                activity.findViewCached(R.id.cb_preview_select) as TextView,
                activity.findViewCached(R.id.iv_preview_selector) as ImageView)
        val data = Intent()
        data.putExtra("position", activity.position)
        data.putExtra("model", activity.entity)
        activity.setResult(Activity.RESULT_OK, data)
    }
}
