package com.dalveren.sz.luckyvideo.importer

import android.view.View
import com.dalveren.br.dfpluginshopee16.R
import com.dalveren.sz.bizcommon.utils.ToastUtils2
import com.dalveren.sz.luckyvideo.profile.ShopeeVideoRepository
import com.dalveren.sz.szhttp.SzHttpCallback
import com.dalveren.sz.szhttp.SzHttpError
import com.dalveren.szconfigurationcenter.ConfigCenter

/**
 * "Import now": sends the picked videos to the server under the loading dialog, then goes on to the
 * profile page; nothing picked, it goes on at once; a failure stays with a toast.
 */
class RightNowClickListener(private val activity: SyncShopeeVideoActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        if (activity.countSelected() == 0) {
            activity.quitImport()
            return
        }
        activity.uiHelper.show()
        ShopeeVideoRepository.getInstance().importVideos(activity.videosFromShopee.filter { it.selected })
            .enqueue(object : SzHttpCallback<Any?>() {
                override fun validate() {
                    activity.uiHelper.hide()
                }

                override fun onSuccess(result: Any?) {
                    activity.quitImport()
                }

                override fun onFailure(error: SzHttpError) {
                    ToastUtils2.show(activity, ConfigCenter.string(R.string.lucky_video_net_request_failed))
                }
            })
    }
}
