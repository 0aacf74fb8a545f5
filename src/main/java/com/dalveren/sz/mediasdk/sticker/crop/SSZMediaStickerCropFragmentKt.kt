package com.dalveren.sz.mediasdk.sticker.crop

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.Fragment
import com.dalveren.br.R
import com.dalveren.sz.mediasdk.sticker.framwork.stickerpicker.SSZMediaProductStickerModel
import java.io.File
import java.io.FileOutputStream

/**
 * The crop page's fragment: shows the picture of its "path" argument; done cuts the largest
 * square out of the picture's middle, saves it as a PNG in the app's cache and hands its path
 * and the "product" argument to [cropListener]; cancel tells [cropListener] and closes the crop page
 * (shown over another page, its listener takes it off).
 */
class SSZMediaStickerCropFragmentKt : Fragment() {
    var cropListener: SSZMediaStickerCropListener? = null

    private var picture: Bitmap? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.media_sdk_fragment_sticker_crop, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val file = File(arguments?.getString("path") ?: "")
        picture = if (file.isFile) file.inputStream().use { BitmapFactory.decodeStream(it) } else null
        view.findViewById<ImageView>(R.id.crop_image).setImageBitmap(picture)
        view.findViewById<View>(R.id.crop_cancel).setOnClickListener {
            cropListener?.onCropCancelled()
            (activity as? SSZMediaStickerCropActivity)?.finish()
        }
        view.findViewById<View>(R.id.crop_done).setOnClickListener { crop() }
    }

    private fun crop() {
        val source = picture
        if (source == null) {
            cropListener?.onCropFailed()
            return
        }
        cropListener?.onCropStarted()
        val side = minOf(source.width, source.height)
        val square = Bitmap.createBitmap(source, (source.width - side) / 2, (source.height - side) / 2, side, side)
        val dir = File(requireContext().cacheDir, "sticker_crop").apply { mkdirs() }
        val file = File(dir, "crop_${System.currentTimeMillis()}.png")
        FileOutputStream(file).use { square.compress(Bitmap.CompressFormat.PNG, 100, it) }
        cropListener?.onImageSaved(file.path, false)
        @Suppress("DEPRECATION")
        val product = arguments?.getSerializable("product") as? SSZMediaProductStickerModel
        cropListener?.onCropFinished(file.path, false, product)
    }
}
