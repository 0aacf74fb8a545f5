/*
 * Unpacks module zip packages into each asset's module directory and offers helpers to delete and
 * read files. The three entry points return early when the asset is already available. Otherwise
 * they stream a zip from disk or from app assets through unzipStream, which rejects entries that
 * resolve outside the output directory and rejects zips with no entries. Downloaded and embedded
 * packages then go through unzipImg, which extracts the image zip closest to the screen density
 * over the module directory; safe-mode packages instead copy their resources subfolder up into the
 * module root. Exceptions go to the default namespace's exception handler and become false or a
 * listener failure.
 */
package com.dalveren.leego.packagemanager

import android.content.Context
import com.dalveren.leego.DREConfigManager
import com.dalveren.leego.adapter.packagermanager.DREErrorManager
import com.dalveren.leego.adapter.packagermanager.IDREAssetDownloader
import com.dalveren.leego.adapter.packagermanager.model.DREAsset
import com.dalveren.leego.adapter.tracker.trackInstallDeleteDesDirFail
import com.dalveren.leego.adapter.tracker.trackInstallZipFileNotExist

import com.dalveren.leego.dre.base.trace.DRETrackRecord
import com.dalveren.leego.packagemanager.util.downloadParentPath
import com.dalveren.leego.packagemanager.util.downloadZipPath
import com.dalveren.leego.packagemanager.util.embeddedPath
import com.dalveren.leego.packagemanager.util.jsFilePath
import com.dalveren.leego.packagemanager.util.modulePath
import com.dalveren.leego.packagemanager.util.isAvailable
import java.io.BufferedReader
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader
import java.util.zip.ZipEntry
import java.util.zip.ZipInputStream
import kotlin.math.abs

object FileUtils {

    /**
     * 图片资源尺寸与zip包的映射关系
     */
    private val IMG_DENSITY_MAP = mapOf(
        "images@1x.zip" to 1f,
        "images@1.5x.zip" to 1.5f,
        "images@2x.zip" to 2f,
        "images@3x.zip" to 3f
    )

    /**
     * 根据不同图片资源尺寸对zip包解压
     */
    @Throws(Exception::class)
    private fun unzipImg(absolutePath: String) {
        // A non-empty images directory counts as already extracted, so the image zip is not
        // unpacked a second time.
        val imgDir = File("$absolutePath/images/")
        val imgList = imgDir.list()
        if (imgDir.exists() && imgList != null && imgList.isNotEmpty()) {
            return
        }

        // Falls back to density 1 when there is no context or no display metrics.
        val density = DREAssetManager.context?.resources?.displayMetrics?.density ?: 1f
        // 选取与屏幕密度最接近的图片包
        var minDiff = Float.MAX_VALUE
        var imgFileName = "images@1x.zip"
        for ((fileName, scale) in IMG_DENSITY_MAP) {
            val diff = abs(scale - density)
            if (diff < minDiff) {
                imgFileName = fileName
                minDiff = diff
            }
        }
        val zipFile = File("$absolutePath/$imgFileName")

        if (zipFile.exists()) {
            // isCover = true extracts into the existing module directory without deleting it, so
            // the module files unpacked just before stay in place.
            unzipStream(FileInputStream(zipFile), absolutePath, true)
        }
    }

    /**
     * Copies in 1 KB chunks and overwrites any existing target; both streams are closed even when
     * the copy throws.
     */
    private fun copyFile(from: String, to: String) {
        val inputStream = FileInputStream(File(from))
        try {
            val outputStream = FileOutputStream(File(to))
            try {
                val buff = ByteArray(1024)
                var length: Int
                while (inputStream.read(buff).also { length = it } != -1) {
                    outputStream.write(buff, 0, length)
                }
            } finally {
                outputStream.close()
            }
        } finally {
            inputStream.close()
        }
    }

    /**
     * Copies a directory tree recursively, creating each target directory before its children are
     * written.
     */
    private fun copyFolder(from: String, to: String) {
        val fromDir = File(from)
        val children = fromDir.list()

        val toDir = File(to)
        if (!toDir.exists()) {
            toDir.mkdirs()
        }

        try {
            for (child: String in children) {
                if (File("$from${File.separator}$child").isDirectory) {
                    // 递归进子目录
                    copyFolder("$from${File.separator}$child", "$to${File.separator}$child")
                } else {
                    // 复制子文件
                    copyFile("$from${File.separator}$child", "$to${File.separator}$child")
                }
            }
        } catch (e: IOException) {
            throw e
        }
    }

    /**
     * Extracts every entry under outputPath. Without isCover, an existing output is deleted first.
     * If a check fails, the exception aborts extraction and leaves the files already written in
     * place. Closing the ZipInputStream in finally also closes the stream passed in.
     */
    @Throws(Exception::class)
    private fun unzipStream(inputStream: InputStream, outputPath: String, isCover: Boolean = false) {
        val outputAsset = File(outputPath)
        if (outputAsset.exists() && !isCover) {
            DREConfigManager.getBreadCrumbLogger("_HUMMER_SDK_NAMESPACE_DEFAULT_")
                ?.logInfo("unzipStream deleteContentsAndDir $outputAsset", null)
            deleteContentsAndDir(outputAsset)
        }
        val outputCanonicalPath = outputAsset.canonicalPath
        // 没有任何条目的 zip 视为无效
        var isEmptyZip = true
        val zipStream = ZipInputStream(inputStream)
        var zipEntry: ZipEntry?
        try {
            while (zipStream.nextEntry.also { zipEntry = it } != null) {
                val entryName: String = zipEntry!!.name
                if (zipEntry?.isDirectory == false) {
                    val targetFile = File("$outputPath${File.separator}$entryName")
                    val targetPath = targetFile.canonicalPath
                    if (!isInsideDir(outputCanonicalPath, targetPath)) {
                        throw Exception("Found Zip Path Traversal Vulnerability with $targetPath")
                    }
                    // Parent directories are created here because a file entry can come before, or
                    // without, its directory entry.
                    if (!targetFile.exists()) {
                        targetFile.parentFile?.mkdirs()
                        targetFile.createNewFile()
                    }
                    val stream = FileOutputStream(targetFile)
                    try {
                        val buff = ByteArray(1024)
                        var length: Int
                        while (zipStream.read(buff).also { length = it } != -1) {
                            stream.write(buff, 0, length)
                            stream.flush()
                        }
                    } finally {
                        stream.close()
                    }
                    // An empty file whose path contains config.json, .js or .hbc marks the package
                    // as corrupt, while other empty files are accepted. Because this is a
                    // substring test, any path containing .js, a .json file for example, also
                    // counts.
                    if (targetFile.length() <= 0 && (targetPath.contains("config.json") || targetPath.contains(".js") || targetPath.contains(".hbc"))) {
                        throw Exception("DREAssetManager invalid file $targetPath")
                    }
                } else {
                    // Directory entry names end with a separator, so dropping the last character
                    // gives the folder name: "img/" becomes "img".
                    val folderName = entryName.substring(0, entryName.length - 1)
                    val targetFile = File("$outputPath${File.separator}$folderName")
                    val targetPath = targetFile.canonicalPath
                    if (!isInsideDir(outputCanonicalPath, targetPath)) {
                        throw Exception("Found Zip Path Traversal Vulnerability with $targetPath")
                    }
                    targetFile.mkdirs()
                }
                // Reached only after an entry has passed every check, so a zip whose first entry
                // fails never clears the flag.
                isEmptyZip = false
            }
        } finally {
            zipStream.close()
        }
        // A stream that yields zero entries is rejected here, after the zip stream has been
        // closed.
        if (isEmptyZip) {
            throw Exception("unzipStream fail invalid zip")
        }
    }

    /**
     * Adding a separator before the prefix test stops a sibling with a shared prefix from
     * matching: base /data/mod does not contain /data/mod2/a.js. trimEnd avoids a doubled
     * separator when the base already ends with one.
     */
    private fun isInsideDir(baseCanonicalPath: String, targetCanonicalPath: String): Boolean {
        return targetCanonicalPath == baseCanonicalPath ||
            targetCanonicalPath.startsWith(baseCanonicalPath.trimEnd(File.separatorChar) + File.separator)
    }

    /**
     * Helper function to delete the contents of a directory recursively.
     * 指定文件递归删除文件夹所有内容（不包括本身）删除成功true
     *
     * @param dir 文件对象.
     * @return boolean Returns "true" if all deletions were successful, otherwise "false".
     */
    fun deleteContents(dir: File): Boolean {
        // listFiles returns null when dir is not a readable directory; then nothing is deleted and
        // the result stays true.
        val files = dir.listFiles()
        var success = true
        try {
            if (files != null) {
                for (child in files) {
                    if (child.isDirectory) {
                        // Subdirectories are emptied before delete is called on them, because
                        // File.delete fails on a non-empty directory. Any failure makes the result
                        // false, but the loop keeps deleting the remaining children.
                        success = success and deleteContents(child)
                    }
                    if (!child.delete()) {
                        success = false
                    }
                }
            }
        } catch (e: Exception) {
            DREConfigManager.getException("_HUMMER_SDK_NAMESPACE_DEFAULT_")?.onException(e)
            success = false
        }
        return success
    }

    /**
     * 删除文件夹和其子文件夹
     *
     * @param dir 文件对象.
     * @return boolean Returns "true" if the contents were deleted.
     */
    fun deleteContentsAndDir(dir: File): Boolean {
        // The directory is removed only after its contents. The result of dir.delete is ignored,
        // so true means only that the contents were removed.
        try {
            if (deleteContents(dir)) {
                dir.delete()
                return true
            }
            return false
        } catch (e: Exception) {
            DREConfigManager.getException("_HUMMER_SDK_NAMESPACE_DEFAULT_")?.onException(e)
        }
        return false
    }

    /**
     * 删除单个文件或文件夹
     *
     * @param file 文件对象.
     */
    fun deleteFile(file: File) {
        try {
            // Recurses into subdirectories and reports nothing back; exceptions are passed to the
            // exception handler.
            if (file.isDirectory) {
                val files = file.listFiles()
                files?.forEach {
                    deleteFile(it)
                }
                file.delete()
            } else if (file.exists()) {
                file.delete()
            }
        } catch (e: Exception) {
            DREConfigManager.getException("_HUMMER_SDK_NAMESPACE_DEFAULT_")?.onException(e)
        }
    }

    /**
     * 根据文件绝对路径获取文件内容
     *
     * @param filePath 文件路径.
     */
    @Throws(IOException::class)
    fun getFileContentStr(filePath: String): String? {
        // Returns null when the file does not exist or when a read error is passed to the
        // exception handler. Otherwise the whole file is buffered in memory and decoded as UTF-8.
        val buf = ByteArrayOutputStream()
        var inputStream: FileInputStream? = null
        try {
            if (File(filePath).exists()) {
                inputStream = FileInputStream(filePath)
            }
            if (inputStream == null) {
                return null
            }
            val buffer = ByteArray(1024)
            var len: Int
            while (inputStream.read(buffer).also { len = it } != -1) {
                buf.write(buffer, 0, len)
            }
            val buf2 = buf.toByteArray()
            return String(buf2, Charsets.UTF_8)
        } catch (e: Exception) {
            DREConfigManager.getException("_HUMMER_SDK_NAMESPACE_DEFAULT_")?.onException(e)
        } finally {
            buf.close()
            inputStream?.close()
        }
        return null
    }

    /**
     * 获取asset文件内容
     * 占用内存较大
     */
    fun getFromAssets(context: Context, fileName: String): String {
        // readLine strips line terminators, so the lines are joined without newlines. Any failure
        // returns an empty string.
        var inputReader: InputStreamReader? = null
        var bufReader: BufferedReader? = null
        try {
            inputReader = InputStreamReader(context.assets.open(fileName))
            bufReader = BufferedReader(inputReader)
            var line: String? = ""
            var result = ""
            while (bufReader.readLine().also { line = it } != null) {
                result += line
            }
            return result
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            inputReader?.close()
            bufReader?.close()
        }
        return ""
    }

    /**
     * Order matters: skip when already available, require the downloaded zip, clear the old module
     * directory, unzip, add images, then clear the module's error. A failed directory delete is
     * only tracked and extraction still proceeds. The timing end and clearError run only when
     * every step succeeds.
     */
    fun unZipDownloadAsset(dreAsset: DREAsset): Boolean {
        try {
            if (dreAsset.isAvailable()) {
                return true
            }
            DRETrackRecord.start("unZipDownloadAsset")
            val zipFile = File(dreAsset.downloadZipPath)
            if (!zipFile.exists()) {
                trackInstallZipFileNotExist(dreAsset)
                return false
            }

            val outputAsset = File(dreAsset.modulePath)
            if (outputAsset.exists()) {
                DREConfigManager.getBreadCrumbLogger("_HUMMER_SDK_NAMESPACE_DEFAULT_")
                    ?.logInfo("unZipDownloadAsset deleteContentsAndDir $outputAsset", null)
                if (!deleteContentsAndDir(outputAsset)) {
                    trackInstallDeleteDesDirFail(dreAsset)
                }
            }
            unzipStream(FileInputStream(zipFile), dreAsset.modulePath)
            unzipImg(dreAsset.modulePath)
            DRETrackRecord.end("unZipDownloadAsset")
            DREErrorManager.clearError(dreAsset.moduleName)

            return true
        } catch (e: Exception) {
            DREConfigManager.getException("_HUMMER_SDK_NAMESPACE_DEFAULT_")?.onException(e)
        }
        return false
    }

    /**
     *  用于解压 拷贝zip
     */
    fun unZipSafeModeAsset(asset: DREAsset): Boolean {
        try {
            if (asset.isAvailable()) {
                return true
            }

            // 解压安全模式包
            val path = "${asset.downloadParentPath}/${asset.moduleName}.zip"
            val zipFile = File(path)
            unzipStream(FileInputStream(zipFile), asset.modulePath)

            val files = File(asset.modulePath + "/resources")
            // Files under resources are copied into the module root and overwrite files with the
            // same name; the resources folder itself stays in place.
            if (files.isDirectory && files.listFiles() != null) {
                copyFolder(asset.modulePath + "/resources", asset.modulePath)
            }
            return true
        } catch (e: Exception) {
            DREConfigManager.getException("_HUMMER_SDK_NAMESPACE_DEFAULT_")?.onException(e)
        }
        return false
    }

    /**
     * Reports its result only through the listener: the module's jsFilePath on success, or code 4
     * with the exception message on failure. The success callback runs before the error is
     * cleared.
     */
    fun unzipEmbeddedAsset(context: Context, dreAsset: DREAsset, listener: IDREAssetDownloader.OnDownloadListener) {
        try {
            if (dreAsset.isAvailable()) {
                listener.onDownloadSuccess(dreAsset.jsFilePath)
                return
            }

            DRETrackRecord.start("unzipEmbeddedAsset")
            // 解压包
            val path = dreAsset.embeddedPath
            val inputStream = context.assets.open(path)
            unzipStream(inputStream, dreAsset.modulePath)
            unzipImg(dreAsset.modulePath)
            DRETrackRecord.end("unzipEmbeddedAsset")
            listener.onDownloadSuccess(dreAsset.jsFilePath)
            DREErrorManager.clearError(dreAsset.moduleName)
        } catch (e: Exception) {
            DREConfigManager.getException("_HUMMER_SDK_NAMESPACE_DEFAULT_")?.onException(e)
            listener.onDownloadFailed(4, "unzip failed ${e.message}")
        }
    }
}
