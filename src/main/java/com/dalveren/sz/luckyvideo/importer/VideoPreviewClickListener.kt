/*
 * On the publish page (state 2 only), opens the preview page for the compressed video, passing its
 * path and, when the media manager knows the job, its size.
 */
package com.dalveren.sz.luckyvideo.importer

import android.app.Activity
import android.view.View
import com.dalveren.sz.luckyvideo.publishvideo.PublishVideoActivity
import android.content.Intent
import com.dalveren.sz.luckyvideo.publishvideo.preview.PreviewVideoActivity
import com.dalveren.sz.mediasdk.SSZMediaManager
import com.dalveren.sz.mediasdk.data.SSZMediaResultFile

/** 2: the publish page's video preview opens the preview page. */
class VideoPreviewClickListener(private val activity: Activity, private val state: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        if (state == 2) {
            val page = activity as PublishVideoActivity
            // The tap does nothing until compression is ready; the lines after it read the first
            // file of compressResult.
            if (!page.isCompressionReady()) return
            val file = page.compressResult!!.getFiles()[0] as SSZMediaResultFile
            val intent = Intent(page, PreviewVideoActivity::class.java)
            intent.putExtra("path", file.compressedUri)
            val info = SSZMediaManager.getInstance().getVideoInfoParamsWithJobId(page.jobId)
            // Without the job's info the width and height extras are left out, and the preview
            // gets only the path.
            if (info != null) {
                intent.putExtra("width", info.videoWidth)
                intent.putExtra("height", info.videoHeight)
            }
            page.startActivity(intent)
        }
    }
}
