/*
 * DownloadUtil saves HTTP downloads into a directory and extracts zip archives, from a file or
 * from app assets, into an output directory, reporting results through OnDownloadListener.
 * download enqueues an asynchronous OkHttp call, streams the body to disk and reports percentage
 * progress. unZipFolder and unzipBin both open a stream and pass it to unzipStream, which clears
 * the output path first and then writes each entry, throwing if an entry would land outside that
 * path. A single OkHttpClient is shared by every download call.
 */
package com.dalveren.leego.packagemanager

import android.content.Context
import android.util.Log
import com.dalveren.leego.dre.base.log.LogUtils
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.util.zip.ZipEntry
import java.util.zip.ZipInputStream
import okhttp3.Call
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

object DownloadUtil {

    private val TAG = DownloadUtil::class.java.simpleName
    private val okHttpClient = OkHttpClient()

    private fun checkDirExist(dirPath: String) {
        val dirFile = File(dirPath)
        if (!dirFile.exists()) {
            dirFile.mkdirs()
        }
    }

    // 防止zip条目通过 "../" 写到目标目录之外
    private fun ensureInsideDir(file: File, dir: File) {
        // Canonical paths resolve ".." segments and symlinks, so the comparison is made on real
        // locations; appending the separator stops a sibling such as "/out2" from matching the
        // prefix "/out".
        val dirPath = dir.canonicalPath
        val filePath = file.canonicalPath
        if (filePath != dirPath && !filePath.startsWith(dirPath + File.separator)) {
            throw IOException("Zip entry is outside of the target dir: ${file.path}")
        }
    }

    @Throws(IOException::class)
    private fun unzipStream(stream: InputStream, outPathString: String) {
        val outPathFile = File(outPathString)
        // An existing output path is handed to FileUtils.deleteContentsAndDir before any entry is
        // written.
        if (outPathFile.exists()) {
            FileUtils.deleteContentsAndDir(outPathFile)
        }
        val zipInputStream: ZipInputStream
        zipInputStream = ZipInputStream(stream)
        try {
            var zpentry: ZipEntry? = null
            while (zipInputStream.nextEntry.also { zpentry = it } != null) {
                val entryName = zpentry!!.name
                if (zpentry!!.isDirectory) {
                    // Zip directory entry names end with "/", so the last character is dropped,
                    // e.g. "res/img/" becomes "res/img".
                    val name =
                        entryName.substring(0, entryName.length - 1)
                    val file = File(outPathString + File.separator + name)
                    ensureInsideDir(file, outPathFile)
                    file.mkdirs()
                } else {
                    val file = File(outPathString + File.separator + entryName)
                    ensureInsideDir(file, outPathFile)
                    // Parent directories are created here because a file entry can appear without
                    // a preceding directory entry.
                    if (!file.exists()) {
                        file.parentFile.mkdirs()
                        file.createNewFile()
                    }
                    //输出文件路径
                    val out = FileOutputStream(file)
                    try {
                        val buf = ByteArray(1024)
                        var len: Int

                        // ZipInputStream.read returns -1 at the end of the current entry, not the
                        // whole archive, so this loop copies exactly one entry per outer
                        // iteration.
                        while (zipInputStream.read(buf).also { len = it } != -1) {
                            out.write(buf, 0, len)
                            out.flush()
                        }
                    } finally {
                        out.close()
                    }
                }
            }
        } finally {
            zipInputStream.close()
        }
    }

    fun download(url: String, dirPath: String, fileName: String, listener: OnDownloadListener) {

        val request = Request.Builder().url(url).build()
        okHttpClient.newCall(request).enqueue(object : okhttp3.Callback {
            override fun onFailure(call: Call, e: IOException) {
                listener.onDownloadFailed(e)
            }

            override fun onResponse(call: Call, response: Response) {
                // A non-2xx response is closed and reported as a failure; the return keeps
                // onDownloadSuccess from also firing.
                if (!response.isSuccessful) {
                    response.close()
                    listener.onDownloadFailed(IOException("Unexpected code ${response.code()}"))
                    return
                }
                val responseBody = response.body()
                if (responseBody != null) {
                    var `is`: InputStream? = null
                    val buf = ByteArray(2048)
                    var len: Int
                    var fos: FileOutputStream? = null
                    // 储存下载文件的目录
                    checkDirExist(dirPath)
                    try {
                        `is` = responseBody.byteStream()
                        val total = responseBody.contentLength()
                        // contentLength is -1 when the server sends no length; this is only
                        // logged, and the download continues without progress callbacks.
                        if (total <= 0L) {
                            LogUtils.e(TAG, "contentLength < 0, length $total, code ${response.code()}")
                        }
                        val file = File(dirPath, fileName)
                        fos = FileOutputStream(file)
                        var sum: Long = 0
                        while (`is`.read(buf).also { len = it } != -1) {
                            fos.write(buf, 0, len)
                            sum += len.toLong()
                            if (total > 0L) {
                                // Float division avoids truncating to zero, e.g. sum 512 of total
                                // 2048 gives 0.25 * 100 = 25.
                                val progress = (sum * 1.0f / total * 100).toInt()
                                // 下载中
                                listener.onDownloading(progress)
                            }
                        }
                        fos.flush()
                    } catch (e: Exception) {
                        Log.getStackTraceString(e)
                        // The return skips onDownloadSuccess, while the finally block below still
                        // closes both streams.
                        listener.onDownloadFailed(e)
                        return
                    } finally {
                        try {
                            `is`?.close()
                        } catch (ignored: IOException) {
                        }
                        try {
                            fos?.close()
                        } catch (ignored: IOException) {
                        }
                    }
                }
                // Also reached when the body is null, in which case success is reported without
                // any file being written.
                listener.onDownloadSuccess(url)
            }

        })
    }

    fun getNameFromUrl(url: String): String {
        val bundleUrl = url.substring(url.indexOf("/", 6) + 1)
        val bundleName = bundleUrl.substringBefore("?", bundleUrl)
        return bundleName
    }

    /**
     * 解压zip文件
     */
    @Throws(IOException::class)
    fun unZipFolder(zipFileString: String, outPathString: String) {
        val zipFile = File(zipFileString)
        unzipStream(FileInputStream(zipFile), outPathString)
    }

    fun unzipBin(context: Context, fileName: String, listener: OnDownloadListener) {
        try {
            val inputStream = context.assets.open(fileName)
            // For asset "core.zip" the target is bundleUnzipPath() + "/core/0".
            val outPath = StringBuilder(DREAssetsConstants.bundleUnzipPath())
                .append("/")
                .append(fileName.substringBefore(".zip", fileName))
                .append("/").append("0").toString()
            unzipStream(inputStream, outPath)
            // On this path the callback receives the asset file name rather than a URL.
            listener.onDownloadSuccess(fileName)
        } catch (e: Exception) {
            e.toString()
            listener.onDownloadFailed(e)
        }
    }

    /**
     * Callbacks from download run on OkHttp's background callback thread, while those from
     * unzipBin run on the caller's thread.
     */
    interface OnDownloadListener {
        /**
         * 下载成功时的回调
         * @param bundleUrl bundle的url或asset文件名
         */
        @Throws(IOException::class)
        fun onDownloadSuccess(bundleUrl: String)

        /**
         * @param progress 当前下载的百分比
         */
        fun onDownloading(progress: Int): Unit
        fun onDownloadFailed(e: Exception?):Unit
    }

}
