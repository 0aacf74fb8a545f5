/*
 * Shows one photo full screen. `startPicActivity` packs the job id, position and caller into the
 * intent. `onCreate` reads them back, asks the media manager for the job's multi-image files and
 * decodes the chosen file's origin path into a black, fit-centred image view. A tap anywhere
 * finishes the activity.
 */
package com.dalveren.sz.luckyvideo.publishvideo.publish.view

import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.graphics.Color
import android.os.Bundle
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import com.dalveren.sz.mediasdk.SSZMediaManager

/** A photo of a job's multi-photo post, full screen; a tap closes it. */
class PictureActivity : AppCompatActivity() {
    /**
     * This is the value passed as the intent's caller extra; `onCreate` does not read that extra.
     */
    enum class Caller(val value: Int) {
        COVER(1)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val image = ImageView(this)
        image.setBackgroundColor(Color.BLACK)
        image.scaleType = ImageView.ScaleType.FIT_CENTER
        val files = SSZMediaManager.getInstance().getMultiImagePostResult(intent.getStringExtra(KEY_JOB_ID))?.files
        // A missing position defaults to 0. An unknown job, or a position past the list such as 5
        // of 3 files, gives no path and leaves the screen black.
        val path = files?.getOrNull(intent.getIntExtra(KEY_POSITION, 0))?.originPath
        if (path != null) BitmapFactory.decodeFile(path)?.let { image.setImageBitmap(it) }
        image.setOnClickListener { finish() }
        setContentView(image)
    }

    companion object {
        private const val KEY_JOB_ID = "job_id"
        private const val KEY_POSITION = "position"
        private const val KEY_CALLER = "caller"

        @JvmStatic
        fun startPicActivity(context: Context, jobId: String, position: Int, caller: Int) {
            val intent = Intent(context, PictureActivity::class.java)
            intent.putExtra(KEY_JOB_ID, jobId)
            intent.putExtra(KEY_POSITION, position)
            intent.putExtra(KEY_CALLER, caller)
            context.startActivity(intent)
        }
    }
}
