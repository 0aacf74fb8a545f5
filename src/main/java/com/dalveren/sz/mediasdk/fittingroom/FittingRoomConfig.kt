/*
 * Finds and downloads the two model files that body detection needs, and keeps them in the media
 * cache as "<name>.model" under a "fitting_room" folder. The path getters report a model's
 * absolute path only once its file exists; before that they return an empty string. A download
 * runs on this object's single background thread. It fetches the model from the server base set in
 * the same system property the task client reads, then tells its listener a progress of 1 and then
 * a completion code.
 */
package com.dalveren.sz.mediasdk.fittingroom

import com.dalveren.sz.mediasdk.cache.utils.SSZMediaCacheUtils
import com.dalveren.sz.mediasdk.fittingroom.viewmodel.FittingRoomTaskClient
import com.dalveren.sz.mediasdk.function.base.ProcessListener
import com.dalveren.sz.mediasdk.mediautils.utils.log.MediaLogger
import okhttp3.OkHttpClient
import okhttp3.Request
import java.io.File
import java.util.concurrent.Executors

/**
 * The body detection's two models, fetched once from the fitting-room server
 * (`GET <mediasdk.fittingroom.url>/model/body_detect` and `/model/body_landmark`) and kept in the
 * media cache; a model's path is "" until it is there.
 */
object FittingRoomConfig {
    private const val TAG = "FittingRoomConfig"
    private const val BODY_DETECT = "body_detect"
    private const val BODY_LANDMARK = "body_landmark"
    private val client = OkHttpClient()
    /**
     * A single thread runs the downloads one at a time, in the order they were asked for, so two
     * downloads of the same model never write its part file together.
     */
    private val executor = Executors.newSingleThreadExecutor()

    @JvmStatic
    fun getBodyDetectModelPath(): String = pathOf(BODY_DETECT)

    @JvmStatic
    fun getBodyLandmarkModelPath(): String = pathOf(BODY_LANDMARK)

    @JvmStatic
    fun downloadBodyDetectModel(listener: ProcessListener) = download(BODY_DETECT, listener)

    @JvmStatic
    fun downloadBodyLandmarkModel(listener: ProcessListener) = download(BODY_LANDMARK, listener)

    private fun fileOf(name: String) =
        File(File(SSZMediaCacheUtils.getPathHelper().getCacheDir(false, true), "fitting_room"), "$name.model")

    /**
     * The file must exist and be a regular file, so a missing folder or a directory with that name
     * both count as no model yet.
     */
    private fun pathOf(name: String): String = fileOf(name).let { if (it.isFile) it.absolutePath else "" }

    private fun download(name: String, listener: ProcessListener) {
        executor.execute {
            val code = try {
                // Trailing slashes are trimmed so that a base with or without one gives a single
                // slash before "model".
                val base = System.getProperty(FittingRoomTaskClient.URL_SETTING, "http://localhost/api/fitting_room/").trimEnd('/')
                client.newCall(Request.Builder().url("$base/model/$name").build()).execute().use { response ->
                    val body = response.body()
                    // The completion code is the HTTP status when the response failed or has no
                    // body.
                    if (!response.isSuccessful || body == null) {
                        response.code()
                    } else {
                        val file = fileOf(name)
                        file.parentFile?.mkdirs()
                        // The model is written under a ".part" name and then renamed, so the path
                        // getters do not report a file whose bytes are still being written.
                        val tmp = File(file.parentFile, "$name.part")
                        tmp.writeBytes(body.bytes())
                        tmp.renameTo(file)
                        0
                    }
                }
            } catch (e: Exception) {
                // Any exception, whether from the network, the cache folder or the write, ends
                // with code -1.
                MediaLogger.error(TAG, "model $name failed", e)
                -1
            }
            // The listener is told on the download thread, not the main thread. Progress 1 comes
            // before the code whatever the outcome, so a listener cannot use progress alone to
            // tell success.
            listener.onProgressUpdate(1f)
            listener.onComplete(code)
        }
    }
}
