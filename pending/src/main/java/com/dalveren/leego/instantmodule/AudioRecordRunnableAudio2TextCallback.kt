/*
 * Handles the HTTP outcome of uploading a recorded audio file and reports it through the
 * runnable's callRecordAudioResult, keyed by audioId. onFailure covers transport errors with code
 * 3001, while onResponse maps the status and body to 6001, 4001 or a success carrying the raw body
 * text. Before reporting, each path logs a breadcrumb with the audio id, the runnable id and both
 * file paths. At the top of each callback the companion's perfEntry hook is checked first, and it
 * can end the call before any of this runs.
 */
package com.dalveren.leego.instantmodule

import com.appsflyer.internal.interfaces.IAFz3z
import com.dalveren.leego.DREConfigManager
import com.dalveren.leego.dre.base.exception.ExceptionReporter
import com.dalveren.perf.ShPerfB
import com.dalveren.perf.ShPerfC
import java.io.File
import java.io.IOException
import java.net.UnknownHostException
import kotlin.jvm.internal.Ref
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import org.json.JSONException

/**
 * fileUpload2Server is a shared reference cell whose element is read only when logging, so the
 * logs show whatever file it holds at the moment the callback runs.
 */
internal class AudioRecordRunnableAudio2TextCallback(
    private val audioId: String,
    private val runnable: DREAudioRecordModule.AudioRecordRunnable,
    private val file: File,
    private val fileUpload2Server: Ref.ObjectRef<File>
) : Callback {
    override fun onFailure(call: Call, e: IOException) {
        // When the hook is set and the first element of its result array is true, the callback
        // counts as handled and nothing is logged or reported.
        if (perfEntry != null && ShPerfB.perf(arrayOf(call, e), this, perfEntry, false, 1, arrayOf(
                Call::class.java, IOException::class.java), Void.TYPE)[0] as Boolean) {
            return
        }
        DREConfigManager.getBreadCrumbLogger("_HUMMER_SDK_NAMESPACE_DEFAULT_")?.logInfo(
            "DREAudioRecorder AudioRecordRunnable audio2Text fileUpload2Server " +
                    "onFailure audioId=$audioId " +
                    "runnableId=${runnable.runnableId} " +
                    " file=${file.absolutePath} " +
                    "fileUpload2Server=${fileUpload2Server.element.absolutePath} " +
                    "IOException=${e.message} " +
                    "IOException simpleName=${e.javaClass.simpleName}", null)
        // An unresolved host gets the same 3001 failure plus an extra -1009 argument. Every other
        // IOException is reported without it, so a socket timeout yields (audioId, false, 3001,
        // message, null).
        if (e is UnknownHostException) {
            runnable.callRecordAudioResult(audioId, false,
                3001, e.message, null,
                -1009)
        } else {
            runnable.callRecordAudioResult(audioId, false,
                3001, e.message, null)
        }
    }

    override fun onResponse(call: Call, response: Response) {
        // Unlike onFailure, the hook here is queried with on() first, and only when that answers
        // true does perf() run in place of the body.
        if (ShPerfC.checkNotNull(perfEntry) && ShPerfC.on(arrayOf(call, response), this, perfEntry, false, 2,
                arrayOf(Call::class.java, Response::class.java), Void.TYPE)) {
            ShPerfC.perf(arrayOf(call, response), this, perfEntry, false, 2,
                arrayOf(Call::class.java, Response::class.java), Void.TYPE)
            return
        }
        try {
            // A non-success HTTP status is reported as a failure with 6001. Any other response with
            // a readable body is reported as success with the raw text. string() consumes the body,
            // so it can be read only once.
            val responseStr = response.body()?.string()
            // A null body falls through to the last branch whatever the status. For example, HTTP
            // 500 with body "err" gives 6001 "http status 500", while HTTP 200 with no body gives
            // 4001.
            if (responseStr != null && !response.isSuccessful) {
                runnable.callRecordAudioResult(audioId, false,
                    6001, "http status ${response.code()}", null)
            } else if (responseStr != null) {
                DREConfigManager.getBreadCrumbLogger("_HUMMER_SDK_NAMESPACE_DEFAULT_")?.logInfo(
                    "DREAudioRecorder AudioRecordRunnable audio2Text fileUpload2Server " +
                            "onResponse " +
                            "responseStr $responseStr " +
                            "audioId=$audioId " +
                            "runnableId=${runnable.runnableId} " +
                            " file=${file.absolutePath} " +
                            "fileUpload2Server=${fileUpload2Server.element.absolutePath}",
                    null
                )
                // Success passes code 0 and the body text as it arrived, without parsing it here.
                runnable.callRecordAudioResult(
                    audioId,
                    true,
                    0,
                    "success",
                    responseStr)
            } else {
                DREConfigManager.getBreadCrumbLogger("_HUMMER_SDK_NAMESPACE_DEFAULT_")?.logInfo(
                    "DREAudioRecorder AudioRecordRunnable audio2Text fileUpload2Server " +
                            "onResponse " +
                            "responseStr == null " +
                            "audioId=$audioId " +
                            "runnableId=${runnable.runnableId} " +
                            " file=${file.absolutePath} " +
                            "fileUpload2Server=${fileUpload2Server.element.absolutePath}", null)
                runnable.callRecordAudioResult(audioId, false,
                    4001, "responseStr null",
                    responseStr)
            }
        } catch (throwable: Throwable) {
            // Any Throwable raised inside the try lands here, including one thrown by
            // callRecordAudioResult or the logger. It is logged, passed to ExceptionReporter, then
            // turned into a failure result.
            DREConfigManager.getBreadCrumbLogger("_HUMMER_SDK_NAMESPACE_DEFAULT_")?.logInfo(
                "DREAudioRecorder AudioRecordRunnable audio2Text fileUpload2Server " +
                        "onResponse " +
                        "catch " +
                        "audioId=$audioId " +
                        "runnableId=${runnable.runnableId} " +
                        " file=${file.absolutePath} " +
                        "fileUpload2Server=${fileUpload2Server.element.absolutePath} " +
                        "throwable=${throwable.message}",
                null
            )
            ExceptionReporter.report(throwable)
            // A JSONException maps to 4001, the same code as a missing body, and any other
            // throwable maps to 6001, the same code as a bad HTTP status.
            if (throwable is JSONException) {
                runnable.callRecordAudioResult(audioId, false,
                    4001, throwable.message,
                    null)
            } else {
                runnable.callRecordAudioResult(audioId, false,
                    6001, throwable.message, null)
            }
        }
    }

    companion object {
        /**
         * Optional hook consulted at the top of both callbacks. Because it lives in the companion,
         * it is shared by every instance.
         */
        @JvmField
        var perfEntry: IAFz3z? = null
    }
}
