package com.dalveren.sz.luckyvideo.publishvideo

import androidx.lifecycle.Observer
import com.dalveren.sz.luckyvideo.publishvideo.publish.precheck.PreCheckModel
import com.dalveren.sz.mediasdk.SSZMediaManager

/** The post's check: under the loading dialog while it runs; passed, the post is sent and the page closes. */
class PreCheckStatusObserver(private val activity: PublishVideoActivity) : Observer<Int> {
    override fun onChanged(value: Int) {
        when (value) {
            PreCheckModel.CHECKING -> activity.showLoading()
            PreCheckModel.PASSED -> publish(activity)
            else -> activity.hideLoading()
        }
    }

    companion object {
        /** Sends the page's post with its compressed video, ends the creation job and closes the page. */
        @JvmStatic
        fun publish(activity: PublishVideoActivity) {
            activity.hideLoading()
            val state = activity.state
            state.doPublish("", activity.compressResult)
            state.release()
            SSZMediaManager.getInstance().removeJob(activity.jobId)
            SSZMediaManager.getInstance().closePageAfterJobFinished(activity.jobId)
            activity.finish()
        }
    }
}
