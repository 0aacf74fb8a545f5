/*
 * Connects camera frames to a native auto-capture engine. The companion loads the native library
 * once per process, and each constructor call parses an optional JSON config and creates the
 * native instance. receiveFrames turns each NV21 frame into an ARGB_8888 bitmap and passes its raw
 * pixels to native detection. Results reach the caller through a wrapping listener that also
 * uploads a log for result codes 1 and 3. If the library failed to load, construction and
 * receiveFrames report result 7 and do not call native code.
 */
package com.dalveren.iv.icautocapture

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.ImageFormat
import android.graphics.Rect
import android.graphics.YuvImage
import com.dalveren.app.asm.fix.loadlibrary.SoLoaderFixer
import com.dalveren.iv.utils.ChooseCoverArtViewModel.ImagePickerHelperFactory
import com.dalveren.iv.utils.DataTrackerCallback
import com.dalveren.iv.utils.IvUtils
import java.io.ByteArrayOutputStream
import java.io.File
import java.nio.ByteBuffer
import java.util.UUID
import org.json.JSONException
import org.json.JSONObject

/**
 * config may be null or empty, in which case only the native side sees it and every tracking field
 * is sent as an empty string.
 */
class AutoCaptureProcessor(
    config: String?,
    context: Context,
    autoCaptureListener: AutoCaptureListener
) {

    /**
     * Read only by finalize, which hands it to nativeDestroyInstance; the Kotlin code here never
     * assigns it.
     */
    private var nativePointer: Long = 0L
    /**
     * Built before the init block runs; inside init the name refers to the constructor parameter,
     * so the result 7 reported there skips this wrapper.
     */
    private val autoCaptureListener = overrideListener(autoCaptureListener)
    private var dataTrackerCallback: DataTrackerCallback? = null
    /**
     * Stays null when config is null, empty or not valid JSON, and is passed as is to
     * IvUtils.uploadLog.
     */
    internal var jsonConfig: JSONObject? = null

    init {
        // Without the library no native instance is created, and the caller only gets result 7.
        if (!mLoadStaticLibSuccess) {
            autoCaptureListener.onResult(7)
        } else {
            // A fresh random id for each instance, generated here and passed to native code.
            val uuid = UUID.randomUUID().toString()
            var region = ""
            var monitorEnv = ""
            var monitorTrackerUrl = ""
            var monitorSecretKey = ""
            var monitorAccessKey = ""
            var productLine = ""
            var userId = ""
            if (!config.isNullOrEmpty()) {
                try {
                    // If parsing throws, jsonConfig stays null and all seven fields keep "",
                    // because optString falls back to "" for any missing key.
                    jsonConfig = JSONObject(config)
                    region = jsonConfig!!.optString("region", "")
                    monitorEnv = jsonConfig!!.optString("monitorEnv", "")
                    monitorTrackerUrl = jsonConfig!!.optString("monitorTrackerUrl", "")
                    monitorSecretKey = jsonConfig!!.optString("monitorSecretKey", "")
                    monitorAccessKey = jsonConfig!!.optString("monitorAccessKey", "")
                    productLine = jsonConfig!!.optString("productLine", "")
                    userId = jsonConfig!!.optString("userId", "")
                } catch (e: JSONException) {
                    // Values that could not be read stay empty
                }
            }
            nativeCreateInstance(
                config,
                context,
                uuid,
                region,
                monitorEnv,
                monitorTrackerUrl,
                monitorSecretKey,
                monitorAccessKey,
                productLine,
                userId
            )
        }
    }

    private external fun nativeCreateInstance(
        config: String?,
        context: Context,
        uuid: String,
        regionId: String,
        monitorEnv: String,
        monitorTrackerUrl: String,
        monitorSecretKey: String,
        monitorAccessKey: String,
        productLine: String,
        userId: String
    )

    private external fun nativeDestroyInstance(nativePointer: Long)
    private external fun nativeReceiveDetection(
        frameData: ByteArray,
        width: Int,
        height: Int,
        type: Int,
        mode: Int,
        option: Int
    )

    private external fun nativeDeleteCacheSubDirectory()
    private external fun nativeGetZipFilePath(): String
    private external fun nativeGetCurrentCardCode(): String
    private external fun nativeGetUuid(): String
    private external fun nativeGetImagePath(): String
    private external fun nativeGetCurrentConfig(): JSONObject

    /**
     * format is not used, since the bytes are always read as NV21. They are compressed to JPEG at
     * quality 100 and decoded again. For example, a 640x480 frame of 460800 bytes becomes a bitmap
     * holding 640*480*4 = 1228800 bytes.
     */
    fun convertYuvToBitmap(
        data: ByteArray,
        width: Int,
        height: Int,
        format: Int
    ): Bitmap {
        val image = YuvImage(data, ImageFormat.NV21, width, height, null)
        val stream = ByteArrayOutputStream()
        image.compressToJpeg(Rect(0, 0, width, height), 100, stream)
        val jpegData = stream.toByteArray()
        val options = BitmapFactory.Options()
        options.inPreferredConfig = Bitmap.Config.ARGB_8888
        return BitmapFactory.decodeByteArray(jpegData, 0, jpegData.size, options)
    }

    /**
     * timestamp is not passed on. Each call does a full JPEG encode and decode before native
     * detection.
     */
    fun receiveFrames(
        frameByteArray: ByteArray,
        width: Int,
        height: Int,
        format: Int,
        timestamp: Long,
        mode: Int,
        option: Int
    ) {
        if (!mLoadStaticLibSuccess) {
            autoCaptureListener.onResult(7)
            return
        }
        val frameBitmap = convertYuvToBitmap(frameByteArray, width, height, format)
        // For ARGB_8888, byteCount is width*height*4. ByteBuffer.allocate gives a heap buffer, so
        // array() returns the copied pixels directly.
        val buffer = ByteBuffer.allocate(frameBitmap.byteCount)
        frameBitmap.copyPixelsToBuffer(buffer)
        val bytes = buffer.array()
        // The type argument is 0 only when format is 0; any other format sends 1.
        nativeReceiveDetection(
            bytes,
            frameBitmap.width,
            frameBitmap.height,
            if (format == 0) 0 else 1,
            mode,
            option
        )
        // The bitmap is freed only after the native call returns, so it must not be used
        // afterwards.
        frameBitmap.recycle()
    }

    fun deleteCacheSubDirectory() {
        nativeDeleteCacheSubDirectory()
    }

    /**
     * Each of these getters calls native code on every access; nothing is cached on the Kotlin
     * side.
     */
    val zipFilePath: String
        get() = nativeGetZipFilePath()

    val currentCardCode: String
        get() = nativeGetCurrentCardCode()

    val uuid: String
        get() = nativeGetUuid()

    val imagePath: String
        get() = nativeGetImagePath()

    val currentConfig: JSONObject
        get() = nativeGetCurrentConfig()

    /**
     * Only the wrapping listener reads this, when it uploads logs for results 1 and 3.
     */
    fun setDataTrackerCallback(cb: DataTrackerCallback) {
        dataTrackerCallback = cb
    }

    fun finalize() {
        nativeDestroyInstance(nativePointer)
    }

    companion object {
        /**
         * Set once by the companion init; both the constructor and receiveFrames check it before
         * any native call.
         */
        private var mLoadStaticLibSuccess = true

        /**
         * Both UnsatisfiedLinkError and other exceptions clear the flag instead of failing class
         * loading.
         */
        init {
            try {
                loadLibrary("native-ic-auto-capture")
            } catch (e: UnsatisfiedLinkError) {
                mLoadStaticLibSuccess = false
            } catch (e: Exception) {
                mLoadStaticLibSuccess = false
            }
        }

        private external fun nativeGetDefaultConfig(): JSONObject
        private external fun nativeResultToText(result: Int): String

        @SuppressLint("LogNotTimber")
        fun loadLibrary(soId: String?) {
            try {
                System.loadLibrary(soId)
            } catch (t: Throwable) {
                if (!SoLoaderFixer.isFallbackEnabled()) {
                    throw t
                } else {
                    SoLoaderFixer.loadFallback(soId)
                }
            }
        }

        fun getDefaultConfig(): JSONObject {
            return nativeGetDefaultConfig()
        }

        /**
         * Supplies the text sent with uploaded logs in the wrapping listener.
         */
        fun resultToText(result: Int): String {
            return nativeResultToText(result)
        }
    }

    /**
     * Every callback goes to the caller's listener first, so the caller sees the result before any
     * upload work runs.
     */
    private fun overrideListener(autoCaptureListener: AutoCaptureListener): AutoCaptureListener {
        return object : AutoCaptureListener {
            override fun onResult(i: Int) {
                autoCaptureListener.onResult(i)
                if (i == 1 || i == 3) {
                    // The zip path is read from native code at this moment, and only the file's
                    // name and File object go to the upload.
                    val zipFile = File(zipFilePath)
                    val zipFileName = zipFile.name
                    IvUtils.uploadLog(
                        jsonConfig,
                        dataTrackerCallback,
                        uuid,
                        resultToText(i),
                        ImagePickerHelperFactory.ICAC,
                        zipFileName,
                        zipFile
                    )
                }
            }

            override fun onInfo(str: String) {
                autoCaptureListener.onInfo(str)
            }

            override fun onCornerChange(corners: IntArray) {
                autoCaptureListener.onCornerChange(corners)
            }

            override fun onPreviewImageChange(bitmap: Bitmap) {
                autoCaptureListener.onPreviewImageChange(bitmap)
            }

            override fun onFlashStateChange(b: Boolean) {
                autoCaptureListener.onFlashStateChange(b)
            }
        }
    }

}
