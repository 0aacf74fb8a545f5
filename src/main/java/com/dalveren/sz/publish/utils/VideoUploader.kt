/*
 * Runs each upload on one background thread. It fetches a certificate with the file's size, MD5,
 * params and signature, then PUTs the video slice by slice and then the cover, and builds the
 * result from the certificate's first service. All listener callbacks arrive on that thread. A
 * CallState per call holds the request in flight, so cancel() can stop the latest upload. Failures
 * reach onFail with the codes below, and any other exception is reported as ERROR_NETWORK.
 */
package com.dalveren.sz.publish.utils

import com.dalveren.mms.mmsgenericuploader.FingerprintHitStatus
import com.dalveren.mms.mmsgenericuploader.model.vod.VodCertificate
import com.dalveren.mms.mmsgenericuploader.model.vod.VodServiceCertificate
import com.dalveren.sz.common.ussupload.exception.UploadException
import com.dalveren.sz.common.ussupload.network.CallState
import com.dalveren.sz.common.ussupload.parser.ResponseParser
import com.dalveren.sz.common.ussupload.slice.FileSlice
import com.dalveren.sz.luckyvideo.common.utils.UrlUtils
import com.dalveren.sz.mediasdk.util.Md5Utils
import com.dalveren.video.feedvideolibrary.upload.bean.UploadSignatureInfo
import com.dalveren.video.feedvideolibrary.upload.model.UploadParams
import com.dalveren.video.feedvideolibrary.upload.model.UploadResult
import com.google.gson.Gson
import com.google.gson.JsonObject
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import java.io.File
import java.io.RandomAccessFile
import java.util.UUID
import java.util.concurrent.Executors

/**
 * Uploads a video and its cover: asks the video module's server (`luckyvideo.server`) for an upload
 * certificate, ends at once when the server already holds the file (a fingerprint hit), else sends
 * the file in slices, then the cover, to the certificate's first valid service.
 */
class VideoUploader {
    private val client = OkHttpClient()
    private val gson = Gson()
    /**
     * One thread, so a second uploadVideo waits until the first upload has ended, and uploads run
     * in the order they were started.
     */
    private val executor = Executors.newSingleThreadExecutor()
    /**
     * Replaced by each uploadVideo, so cancel() reaches only the most recently started upload,
     * even while it is still queued. It is volatile because cancel() may run on another thread.
     */
    @Volatile
    private var callState = CallState()

    /**
     * Turns the certificate response into a VodCertificate. A refused or empty response is
     * ERROR_CERTIFICATE, while malformed JSON throws from Gson and ends as ERROR_NETWORK.
     */
    private val certificateParser = ResponseParser { response ->
        val body = response.body()?.string()
        if (!response.isSuccessful || body.isNullOrEmpty()) {
            throw UploadException(ERROR_CERTIFICATE, "certificate request failed: ${response.code()}")
        }
        gson.fromJson(body, VodCertificate::class.java)
    }

    fun uploadVideo(
        biz: Int, videoPath: String, params: UploadParams, coverPath: String,
        signatureInfo: UploadSignatureInfo?, listener: UploadListener
    ) {
        // The state exists before the task is queued, so a cancel() that comes while the upload
        // waits already stops it at its first request.
        val state = CallState()
        callState = state
        executor.execute {
            try {
                val result = upload(biz, File(videoPath), params, File(coverPath), signatureInfo, state, listener)
                // onSuccess and then onFinished, both only after the video and any cover were
                // sent, or after a fingerprint hit.
                listener.onSuccess(result.code)
                listener.onFinished(result)
            } catch (e: UploadException) {
                listener.onFail(e.code, e.message)
            } catch (e: Exception) {
                listener.onFail(ERROR_NETWORK, e.message)
            }
        }
    }

    /** [uploadVideo] with no video parameters when none are given. */
    fun upload(
        biz: Int, videoPath: String?, params: UploadParams?, coverPath: String,
        signatureInfo: UploadSignatureInfo?, listener: UploadListener
    ) = uploadVideo(biz, videoPath.orEmpty(), params ?: UploadParams(), coverPath, signatureInfo, listener)

    /**
     * A flagged state stops the upload before its next request with ERROR_CANCELLED. A request
     * already in flight is cancelled by OkHttp, fails with an IOException and is reported as
     * ERROR_NETWORK.
     */
    fun cancel() {
        callState.cancelled = true
        callState.call?.cancel()
    }

    private fun upload(
        biz: Int, video: File, params: UploadParams, cover: File, signatureInfo: UploadSignatureInfo?,
        state: CallState, listener: UploadListener
    ): UploadResult {
        if (!video.isFile) throw UploadException(ERROR_FILE, "no video file: $video")
        val request = JsonObject()
        request.addProperty("biz", biz)
        request.addProperty("mediatype", 1)
        request.addProperty("fsize", video.length())
        request.addProperty("md5", Md5Utils.getFileMd5(video.path))
        request.add("params", gson.toJsonTree(params))
        request.add("signature", gson.toJsonTree(signatureInfo))
        if (UrlUtils.baseUrl == null) UrlUtils.initialize()
        val certificate = execute(
            state,
            Request.Builder().url(UrlUtils.baseUrl!!.trimEnd('/') + "/api/v1/upload/certificate")
                .post(RequestBody.create(JSON, request.toString())).build(),
            certificateParser
        )
        certificate.setTokenStartTime(System.currentTimeMillis())
        val requestId = UUID.randomUUID().toString()
        if (!certificate.checkCertificateIsValid(requestId, 1)) {
            throw UploadException(ERROR_CERTIFICATE, "invalid certificate")
        }
        val service = certificate.serviceCertificate[0]
        val fingerprint = certificate.fingerprintInfo
        // On a fingerprint hit no bytes are sent: progress jumps to 100 and the hit's own vid and
        // urls are returned.
        if (fingerprint != null && fingerprint.hitStatus == FingerprintHitStatus.NORMAL_FINGERPRINT_HIT) {
            listener.onProgress(100)
            return result(service, fingerprint.vid, fingerprint.mediaUrl, fingerprint.coverUrl)
        }
        // A service that gives no positive slice size gets 1 MiB. For example, a 2621440-byte file
        // is sent in slices at offsets 0, 1048576 and 2097152, the last one 524288 bytes long,
        // with progress 40, 80 and 100.
        val sliceSize = if (service.sliceSize > 0) service.sliceSize else DEFAULT_SLICE_SIZE
        val total = video.length()
        RandomAccessFile(video, "r").use { file ->
            var index = 0
            var offset = 0L
            // An empty file sends no slice and reports no progress, and the loop guard also keeps
            // the percent below from dividing by zero.
            while (offset < total) {
                val slice = FileSlice()
                slice.index = index
                slice.offset = offset
                slice.length = minOf(sliceSize.toLong(), total - offset).toInt()
                slice.data = ByteArray(slice.length)
                file.seek(offset)
                file.readFully(slice.data)
                put(state, service.uploadDomain, service, certificate.vid, slice, service.token)
                offset += slice.length
                index++
                listener.onProgress(offset * 100 / total)
            }
        }
        var coverUrl = ""
        // Without a cover file, no cover is sent and the cover url stays empty. Otherwise the
        // cover goes as one slice under the image id, using its own token when there is one.
        if (cover.isFile) {
            val slice = FileSlice()
            slice.data = cover.readBytes()
            slice.length = slice.data.size
            put(state, service.coverUploadDomain, service, certificate.imgId, slice, service.coverToken ?: service.token)
            coverUrl = service.playDomain.trimEnd('/') + "/" + certificate.imgId
        }
        return result(service, certificate.vid, service.playDomain.trimEnd('/') + "/" + certificate.vid, coverUrl)
    }

    /** Sends one slice of the object `key` to the service's bucket. */
    private fun put(state: CallState, domain: String, service: VodServiceCertificate, key: String, slice: FileSlice, token: String) {
        val base = if (domain.startsWith("http")) domain else "https://$domain"
        val url = "${base.trimEnd('/')}/${service.bucket ?: ""}/$key?part=${slice.index}&offset=${slice.offset}"
        val request = Request.Builder().url(url).header("Authorization", token)
            .put(RequestBody.create(OCTET_STREAM, slice.data)).build()
        // A non-2xx answer to any slice fails the whole upload with ERROR_SLICE.
        execute(state, request) { response ->
            if (!response.isSuccessful) {
                throw UploadException(ERROR_SLICE, "slice ${slice.index} refused: ${response.code()}")
            }
        }
    }

    /**
     * Every request goes through here: the cancel flag is checked first, and the call is recorded
     * so cancel() can abort it. The response is closed after parsing.
     */
    private fun <T> execute(state: CallState, request: Request, parser: ResponseParser<T>): T {
        if (state.isCancelled) throw UploadException(ERROR_CANCELLED, "upload cancelled")
        val call = client.newCall(request)
        state.call = call
        return call.execute().use { parser.parse(it) }
    }

    /**
     * The vid goes into both vid and videoId, and a null cover url becomes empty.
     */
    private fun result(service: VodServiceCertificate, vid: String, videoUrl: String, coverUrl: String?): UploadResult {
        val result = UploadResult(0, 0)
        result.serverId = service.serviceId
        result.playDomain = service.playDomain
        result.vid = vid
        result.videoId = vid
        result.videoUrl = videoUrl
        result.coverUrl = coverUrl ?: ""
        return result
    }

    companion object {
        const val ERROR_NETWORK = 1000
        const val ERROR_CERTIFICATE = 1001
        const val ERROR_SLICE = 1002
        const val ERROR_CANCELLED = 1003
        const val ERROR_FILE = 1004
        private const val DEFAULT_SLICE_SIZE = 1024 * 1024
        private val JSON = MediaType.get("application/json")
        private val OCTET_STREAM = MediaType.get("application/octet-stream")
    }
}
