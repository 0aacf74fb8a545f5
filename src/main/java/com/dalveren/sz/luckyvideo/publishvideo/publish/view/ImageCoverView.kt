/*
 * Shows the images of a multi-image post job as a horizontal, editable cover strip. setImageData
 * pulls the job's image results from SSZMediaManager, rebuilds imageItems and hands them to
 * ImageCoverAdapter. The adapter callbacks then remove a result, open the album or open
 * PictureActivity, and a delete rebuilds the strip through setImageData. publishData supplies the
 * job id for the album, preview and rebuild calls and the tracking context; when it is null an
 * empty or null id is passed instead.
 */
package com.dalveren.sz.luckyvideo.publishvideo.publish.view

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.dalveren.br.dfpluginshopee16.R
import com.dalveren.sz.bizcommon.logger.Logger2
import com.dalveren.sz.bizcommon.utils.DeviceUtils
import com.dalveren.sz.luckyvideo.mixtab.MixTabCallback
import com.dalveren.sz.luckyvideo.publishvideo.preview.ImageCoverAdapter
import com.dalveren.sz.luckyvideo.publishvideo.preview.module.CoverImageItem
import com.dalveren.sz.luckyvideo.publishvideo.publish.data.LuckyPost
import com.dalveren.sz.luckyvideo.publishvideo.publish.utils.GridSpacingDecoration
import com.dalveren.sz.luckyvideo.publishvideo.publish.utils.PathUtils
import com.dalveren.sz.luckyvideo.publishvideo.tracking.PublishTracker
import com.dalveren.sz.mediasdk.SSZMediaManager

class ImageCoverView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(
    context,
    attrs,
    defStyleAttr
) {
    lateinit var imageCoverAdapter: ImageCoverAdapter
    var publishData: LuckyPost? = null
    var imageItems: ArrayList<CoverImageItem> = ArrayList()
    /**
     * Image cap: at 15 items neither the inline add tile nor the add-more overlay is shown.
     */
    val maxImageCount = 15

    init {
        LayoutInflater.from(context).inflate(R.layout.lucky_video_layout_image_cover, this, true)
        imageCoverAdapter = ImageCoverAdapter(context)
        imageCoverAdapter.setItemListener(
            object : ImageCoverAdapter.IItemListener {
                override fun onAddClick(view: View) {}
                // The position indexes adapter.mList, which can include the trailing add tile.
                // Only real local images, meaning not the add tile and not remote photo URLs, have
                // their result removed from the media manager before the row is dropped.
                override fun onDeleteClick(view: View, position: Int) {
                    (imageCoverAdapter.mList[position] as CoverImageItem).let {
                        Logger2.info("ImageCoverView", "onDeleteClick isAdd=${it.isAdd} isPhotoUrl=${it.isPhotoUrl()} filePath=${it.filePath}")
                        if (!it.isAdd && !it.isPhotoUrl()) {
                            val result = SSZMediaManager.getInstance().removeImagePostResult(it.jobId, it.index)
                            Logger2.info("ImageCoverView", "onDeleteClick removeImageResult $result")
                        }
                        imageCoverAdapter.remove(position)
                        // Items with index 0 or below, including the add tile's -1, are not
                        // tracked.
                        if (it.index > 0) {
                            PublishTracker.track(publishData, "photo_delete")
                        }
                        // Rebuilds from the media manager so the add tile and overlay are
                        // recomputed; if no results remain, setImageData returns early and the
                        // adapter keeps the list left by the local remove.
                        setImageData(publishData?.jobId ?: "", false)
                    }
                }

                // Hides the mix list first. The add tile opens the album, and any other tile opens
                // PictureActivity at its adapter position. The thumbnail event is tracked in both
                // cases.
                override fun onImageClick(view: View, position: Int) {
                    MixTabCallback.hideMixList()
                    (imageCoverAdapter.mList[position] as CoverImageItem).let {
                        Logger2.info("ImageCoverView", "onImageClick isAdd=${it.isAdd} isPhotoUrl=${it.isPhotoUrl()} filePath=${it.filePath}")
                        if (it.isAdd) {
                            openAlbum()
                        } else {
                            PictureActivity.startPicActivity(
                                context,
                                publishData?.jobId ?: "",
                                position,
                                caller = PictureActivity.Caller.COVER.value
                            )
                        }
                    }
                    PublishTracker.track(publishData, "photo_thumbnail")
                }
            }
        )
        imageCoverAdapter.mixTabCallback = MixTabCallback(this)

        val manager = LinearLayoutManager(context)
        manager.orientation = LinearLayoutManager.HORIZONTAL
        findViewById<RecyclerView>(R.id.rv_image).layoutManager = manager
        val leftPadding = DeviceUtils.dpToPx(context, 16f)
        val spacing = DeviceUtils.dpToPx(context, 12f)
        val spacingDecoration = GridSpacingDecoration(leftPadding, spacing, context)
        findViewById<RecyclerView>(R.id.rv_image).addItemDecoration(spacingDecoration)
        (findViewById<RecyclerView>(R.id.rv_image).itemAnimator as SimpleItemAnimator).apply {
            changeDuration = 0
            moveDuration = 0
            removeDuration = 0
        }
        findViewById<RecyclerView>(R.id.rv_image).adapter = imageCoverAdapter
        findViewById<ImageView>(R.id.iv_add_more).setOnClickListener {
            openAlbum()
        }
    }

    /**
     * The cast requires an Activity context and throws otherwise; a null publishData passes a null
     * job id.
     */
    fun openAlbum() {
        SSZMediaManager.getInstance().openMediaAlbumWithJobId(context as Activity, publishData?.jobId)
        PublishTracker.track(publishData, "photo_add")
    }

    /**
     * isClick only decides whether the add event is tracked. A null or empty result list returns
     * before anything changes, so the previous items and overlay stay as they were.
     */
    fun setImageData(jobId: String, isClick: Boolean) {
        val resultList = SSZMediaManager.getInstance().getMultiImagePostResult(jobId)
        if (resultList?.imageList.isNullOrEmpty()) {
            Logger2.info("ImageCoverView", "image list is null $resultList")
            return
        }
        imageItems.clear()
        resultList?.imageList?.forEach {
            imageItems.add(CoverImageItem(jobId = jobId, imageUrl = it.url ?: "", filePath = PathUtils.toFilePath(it.path ?: ""), index = it.index))
            Logger2.info("Image_CompressResult", "setImageData ${it.path}")
        }
        // Estimated strip width in dp: 62 per image plus one extra slot, 12 per gap and 16 per
        // side. With 5 images it is 62*6+12*5+32 = 464, which exceeds a 360dp screen, so the fixed
        // add-more overlay is shown. With 3 images it is 316, so the overlay is hidden and an
        // inline add tile is appended instead.
        val deleteWidth = 62 * (imageItems.size + 1) + 12 * (imageItems.size) + 16 * 2
        // screen width converted from px to dp, rounded
        val isAllSpace = imageItems.size < maxImageCount && deleteWidth > (DeviceUtils.getScreenWidth(context) / context.resources.displayMetrics.density + 0.5f).toInt()
        if (isAllSpace) {
            findViewById<RelativeLayout>(R.id.rl_add_more).visibility = View.VISIBLE
            val drawable = GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, intArrayOf(Color.TRANSPARENT, Color.WHITE))
            findViewById<View>(R.id.bg_add_more).background = drawable
        } else {
            findViewById<RelativeLayout>(R.id.rl_add_more).visibility = View.GONE
        }
        val params = findViewById<RecyclerView>(R.id.rv_image).layoutParams as RelativeLayout.LayoutParams
        // This reads back the visibility just set, and a visible overlay reserves 72dp on the
        // right of the list.
        if (findViewById<RelativeLayout>(R.id.rl_add_more).visibility == View.VISIBLE) {
            params.rightMargin = DeviceUtils.dpToPx(context, 72f)
        } else {
            params.rightMargin = DeviceUtils.dpToPx(context, 0f)
        }
        findViewById<RecyclerView>(R.id.rv_image).layoutParams = params

        // The inline add tile (index -1, empty paths) is appended only when under the cap and with
        // the overlay hidden, so only one add entry point shows at a time.
        if (imageItems.size < maxImageCount && findViewById<RelativeLayout>(R.id.rl_add_more).visibility == View.GONE) imageItems.add(CoverImageItem(jobId = jobId, imageUrl = "", filePath = "", index = -1, isAdd = true))

        imageCoverAdapter.setData(imageItems)
        // Only click-triggered refreshes that leave room to add more images are tracked.
        if (imageItems.size < maxImageCount && isClick) {
            PublishTracker.trackLimited(publishData, "photo_add")
        }
    }

    companion object {
        const val defaultFlag = 0
    }
}
