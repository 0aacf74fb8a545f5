package com.dalveren.sz.mediasdk.bgm

import android.os.Handler
import android.os.Looper
import com.dalveren.sz.mediasdk.MediaSDKSupportLibrary
import com.dalveren.sz.mediasdk.SSZMediaManager
import com.dalveren.sz.mediasdk.data.MusicInfo
import com.dalveren.sz.mediasdk.data.SSZMusicResponse
import com.dalveren.sz.mediasdk.mediautils.utils.log.Logger2
import okhttp3.OkHttpClient
import okhttp3.Request
import java.io.File
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * The music panel's music: loads the library's "hot" tab from the job's [com.dalveren.sz.mediasdk.load.MusicLibProvider],
 * downloads a track into the media SDK's music folder and reads its length once it is there. Results
 * come back to [callback] on the main thread, by the track's position in the panel's list.
 * States: 2 downloading, 4 downloaded, 6 failed (as the panel's view model reads them).
 */
class MusicHelper {

    interface MusicHelperCallback {
        fun onDownloadFailed(state: Int, position: Int)
        fun onDownloadProgress(downloadedSize: Long, totalSize: Long, position: Int)
        fun onDownloadStateChanged(state: Int, position: Int)
        fun onError(code: Int, errMsg: String?)
        fun onGetMusicList(data: SSZMusicResponse.MusicItem?)
    }

    var callback: MusicHelperCallback? = null

    private val executor: ExecutorService = Executors.newSingleThreadExecutor()
    private val mainHandler = Handler(Looper.getMainLooper())
    private val downloading = HashSet<String>()
    private var client: OkHttpClient? = null

    private fun post(action: MusicHelperCallback.() -> Unit) {
        mainHandler.post { callback?.action() }
    }

    /** Loads the hot tab of the job's music library; no library gives no list. */
    fun load(jobId: String?) {
        executor.execute {
            try {
                val provider = SSZMediaManager.getInstance().getJob(jobId)?.musicLibProvider
                val data = provider?.getMusicList(jobId, "hot")
                post { onGetMusicList(data) }
            } catch (e: Exception) {
                Logger2.error(TAG, "load music list failed", e)
                post { onError(-1, e.message) }
            }
        }
    }

    /** Where the track is (or will be) downloaded; empty for a track with neither id nor url. */
    fun getMusicPath(musicInfo: MusicInfo): String {
        val key = musicInfo.musicId ?: musicInfo.url ?: return ""
        val dir = File(MediaSDKSupportLibrary.get().applicationContext.cacheDir, "media_sdk_music")
        return File(dir, key.replace(Regex("[^A-Za-z0-9_.-]"), "_") + ".mp3").path
    }

    fun isExist(musicInfo: MusicInfo): Boolean {
        val path = if (musicInfo.isLocalMusic) musicInfo.musicPath else getMusicPath(musicInfo)
        if (path.isNullOrEmpty()) return false
        val file = File(path)
        return file.exists() && file.length() > 0
    }

    fun getDownloadState(musicInfo: MusicInfo): Int = when {
        isExist(musicInfo) -> 4
        synchronized(downloading) { downloading.contains(getMusicPath(musicInfo)) } -> 2
        else -> 0
    }

    /** Downloads the track from its url, unless it is there already or on its way. */
    fun download(musicInfo: MusicInfo, position: Int, jobId: String?) {
        if (isExist(musicInfo)) {
            post { onDownloadStateChanged(4, position) }
            return
        }
        val url = musicInfo.url
        val path = getMusicPath(musicInfo)
        if (url.isNullOrEmpty() || path.isEmpty()) {
            post { onDownloadFailed(6, position) }
            return
        }
        if (!synchronized(downloading) { downloading.add(path) }) return
        executor.execute {
            val target = File(path)
            val part = File("$path.part")
            try {
                target.parentFile?.mkdirs()
                val http = client ?: OkHttpClient().also { client = it }
                http.newCall(Request.Builder().url(url).build()).execute().use { response ->
                    val body = response.body()
                    if (!response.isSuccessful || body == null) throw java.io.IOException("HTTP ${response.code()}")
                    val total = body.contentLength()
                    body.byteStream().use { input ->
                        part.outputStream().use { output ->
                            val buffer = ByteArray(8192)
                            var done = 0L
                            while (true) {
                                val n = input.read(buffer)
                                if (n < 0) break
                                output.write(buffer, 0, n)
                                done += n
                                val downloaded = done
                                post { onDownloadProgress(downloaded, total, position) }
                            }
                        }
                    }
                }
                if (!part.renameTo(target)) throw java.io.IOException("can't keep $path")
                Logger2.info(TAG, "music ${musicInfo.musicId} downloaded for job $jobId")
                post { onDownloadStateChanged(4, position) }
            } catch (e: Exception) {
                part.delete()
                Logger2.error(TAG, "download music ${musicInfo.musicId} failed", e)
                post { onDownloadFailed(6, position) }
            } finally {
                synchronized(downloading) { downloading.remove(path) }
            }
        }
    }

    /** Reads the downloaded track's length into it (MusicInfo.getDurationMs reads the file once), then runs [done] on the main thread. */
    fun analyze(musicInfo: MusicInfo, position: Int, done: Runnable? = null) {
        if (musicInfo.musicPath.isNullOrEmpty()) return
        executor.execute {
            musicInfo.getDurationMs()
            done?.let { mainHandler.post(it) }
        }
    }

    fun release() {
        callback = null
        mainHandler.removeCallbacksAndMessages(null)
        executor.shutdownNow()
    }

    companion object {
        private const val TAG = "MusicHelper"
    }
}
