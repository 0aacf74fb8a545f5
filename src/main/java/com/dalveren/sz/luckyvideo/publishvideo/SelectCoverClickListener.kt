/*
 * Launches the cover-edit activity from the publish page on click.
 */
package com.dalveren.sz.luckyvideo.publishvideo

import android.content.Intent
import android.view.View
import com.dalveren.sz.mediasdk.coverchoose.activity.SSZMediaCoverEditActivity

/** "Select cover" opens the media SDK's cover page for the job. */
class SelectCoverClickListener(private val activity: PublishVideoActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        val intent = Intent(activity, SSZMediaCoverEditActivity::class.java)
        intent.putExtra("choose_cover_job_id", activity.jobId)
        intent.putExtra("pre_page", activity.currentPage())
        // Started with startActivity, not for a result, so a chosen cover does not come back
        // through onActivityResult on this page.
        activity.startActivity(intent)
    }
}
