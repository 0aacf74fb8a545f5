package com.dalveren.sz.mediasdk.editpage.multimediafilesv2

import com.dalveren.sz.mediasdk.imageedit.EditImageProcessor
import com.dalveren.sz.mediasdk.mediautils.utils.log.Logger2

/** A photo page hears how its image runs ended: a run that succeeded shows the processed image as the cover. */
class ImageEditListener(private val fragment: SSZSinglePictureSingleEditPageFragmentV2) :
    EditImageProcessor.ImageEditListener {

    override fun onSuccess(cmd: Int) {
        val path = EditImageProcessor.getProcessedPath(fragment.currentPath)
        fragment.playerComponent?.setCoverImage(if (path.isNullOrEmpty()) fragment.currentPath else path)
    }

    override fun onError(cmd: Int) {
        Logger2.info("SSZVideoEditFragment", "image edit failed, cmd:$cmd")
    }
}
