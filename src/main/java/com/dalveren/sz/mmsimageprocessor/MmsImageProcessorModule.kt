/*
 * Bridges JavaScript calls to an ImageProcessor, running every request on one background
 * HandlerThread and answering through a React Native Promise. Each bridge method logs its
 * arguments and hands a closure to post, which creates the thread on first use, queues the work,
 * and restarts a 30-second idle timer that lets quitRunnable stop the thread. The handler field is
 * the shared state, read and written only while holding the module's monitor. Request strings are
 * parsed into ImageRequest copies inside the worker, so bad JSON becomes a promise rejection.
 * compress, crop and fill go through process, which prepares and checks the source image and fills
 * in an output path before the action runs.
 */
package com.dalveren.sz.mmsimageprocessor

import android.content.Context
import android.os.Handler
import android.os.HandlerThread
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.dalveren.app.apm.ApmLogger
import com.dalveren.app.asm.fix.androidx.ThreadFixer as HandlerThreadFixer
import com.dalveren.sz.mmsimageprocessor.utils.ImagePaths
import com.dalveren.sz.mmsimageprocessor.utils.Logger2
import org.json.JSONObject
import java.util.UUID

class MmsImageProcessorModule(reactContext: ReactApplicationContext) :
  ReactContextBaseJavaModule(reactContext) {
  /**
   * Null whenever no worker thread is running; post recreates it on demand and quitRunnable clears
   * it again.
   */
  private var handler: Handler? = null

  // Stops the worker thread once it has been idle for QUIT_DELAY_MILLIS
  private val quitRunnable = Runnable {
    // Inside a Kotlin lambda, this is the module, so this is the same lock that post holds.
    synchronized(this) {
      // Posted runnables use what 0; if a post() ran while this task waited for the lock, its
      // work and a rescheduled quit are still queued, so this run leaves the thread alone.
      if (handler?.hasMessages(0) == true) return@Runnable
      val name = handler?.looper?.thread?.name
      Logger2.d(TAG, "Handler quitSafely, thread: $name")
      handler?.removeCallbacksAndMessages(null)
      // quitSafely lets messages already due finish, then ends the looper; clearing handler right
      // after makes the next post start a fresh thread.
      handler?.looper?.quitSafely()
      handler = null
    }
  }

  private val processor = ImageProcessor(reactContext)

  override fun getName(): String {
    return "MmsImageProcessor"
  }

  /**
   * Values JavaScript can compare against: imageType 0 is the unknown type rejected in process,
   * -10000 is the code every caught exception rejects with, and each orientation value is a
   * distinct bit.
   */
  override fun getConstants(): Map<String, Any> {
    return mapOf(
      "version" to "1.0",
      "IMAGE_TYPE_UNKNOWN" to 0L,
      "IMAGE_TYPE_PNG" to 1L,
      "IMAGE_TYPE_JPEG" to 2L,
      "ORIENTATION_START" to 1,
      "ORIENTATION_END" to 2,
      "ORIENTATION_CENTER_HORIZONTAL" to 4,
      "ORIENTATION_TOP" to 8,
      "ORIENTATION_BOTTOM" to 16,
      "ORIENTATION_CENTER_VERTICAL" to 32,
      "ERROR_CODE_SUCCESS" to 0,
      "ERROR_CODE_INVALID_BIZ_ID" to -1,
      "ERROR_CODE_UNKNOWN" to -10000
    )
  }

  private fun getContext(): Context {
    return reactApplicationContext
  }

  private fun buildAspectRatioFromJsonObject(obj: JSONObject?): AspectRatio? {
    if (obj == null) {
      return null
    }
    // A factor missing from the object stays 0.
    var aspectRatio = AspectRatio(0, 0)
    if (obj.has("widthFactor")) {
      aspectRatio = aspectRatio.copy(widthFactor = obj.optInt("widthFactor"))
    }
    if (obj.has("heightFactor")) {
      // getInt throws JSONException when the value cannot be read as an int; that exception
      // reaches the caller's catch and rejects with -10000.
      aspectRatio = aspectRatio.copy(heightFactor = obj.getInt("heightFactor"))
    }
    return aspectRatio
  }

  private fun buildImageOutputOptionsFromJsonObject(obj: JSONObject?): ImageOutputOptions? {
    if (obj == null) {
      return null
    }
    // Keys absent from the object keep the ImageOutputOptions defaults.
    var options = ImageOutputOptions()
    if (obj.has("targetPath")) {
      options = options.copy(targetPath = obj.optString("targetPath"))
    }
    if (obj.has("imageType")) {
      options = options.copy(imageType = obj.optLong("imageType"))
    }
    if (obj.has("maxFileSize")) {
      options = options.copy(maxFileSize = obj.optLong("maxFileSize"))
    }
    if (obj.has("quality")) {
      options = options.copy(quality = obj.optInt("quality"))
    }
    return options
  }

  /**
   * Starts from default ImageRequest values and replaces only the keys present. opt getters give 0
   * or empty on a mistyped value. Malformed JSON throws from the JSONObject constructor, and the
   * callers catch it.
   */
  private fun buildImageRequestFromJsonString(str: String): ImageRequest {
    var requiredRequest = ImageRequest()
    val jsonObject = JSONObject(str)
    if (jsonObject.has("imageType")) {
      val imageType: Long = jsonObject.optLong("imageType")
      requiredRequest = requiredRequest.copy(imageType = imageType)
    }
    if (jsonObject.has("minWidth")) {
      val minWidth: Int = jsonObject.optInt("minWidth")
      requiredRequest = requiredRequest.copy(minWidth = minWidth)
    }
    if (jsonObject.has("minHeight")) {
      val minHeight: Int = jsonObject.optInt("minHeight")
      requiredRequest = requiredRequest.copy(minHeight = minHeight)
    }
    if (jsonObject.has("minRatio")) {
      // optJSONObject returns null for a non-object value, so minRatio is then set to null rather
      // than left at its default.
      val minRatio = buildAspectRatioFromJsonObject(jsonObject.optJSONObject("minRatio"))
      requiredRequest = requiredRequest.copy(minRatio = minRatio)
    }
    if (jsonObject.has("maxWidth")) {
      val maxWidth: Int = jsonObject.optInt("maxWidth")
      requiredRequest = requiredRequest.copy(maxWidth = maxWidth)
    }
    if (jsonObject.has("maxHeight")) {
      val maxHeight: Int = jsonObject.optInt("maxHeight")
      requiredRequest = requiredRequest.copy(maxHeight = maxHeight)
    }
    if (jsonObject.has("maxRatio")) {
      val maxRatio = buildAspectRatioFromJsonObject(jsonObject.optJSONObject("maxRatio"))
      requiredRequest = requiredRequest.copy(maxRatio = maxRatio)
    }
    if (jsonObject.has("maxFileSize")) {
      val maxFileSize: Long = jsonObject.optLong("maxFileSize")
      requiredRequest = requiredRequest.copy(maxFileSize = maxFileSize)
    }
    if (jsonObject.has("filePath")) {
      val filePath = jsonObject.optString("filePath")
      requiredRequest = requiredRequest.copy(filePath = filePath)
    }
    if (jsonObject.has("targetRatio")) {
      val targetRatio = buildAspectRatioFromJsonObject(jsonObject.optJSONObject("targetRatio"))
      requiredRequest = requiredRequest.copy(targetRatio = targetRatio)
    }
    if (jsonObject.has("orientation")) {
      val orientation: Int = jsonObject.optInt("orientation")
      requiredRequest = requiredRequest.copy(orientation = orientation)
    }
    if (jsonObject.has("outputOptions")) {
      val outputOptions =
        buildImageOutputOptionsFromJsonObject(jsonObject.optJSONObject("outputOptions"))
      requiredRequest = requiredRequest.copy(outputOptions = outputOptions)
    }
    if (jsonObject.has("color")) {
      val color: Int = jsonObject.optInt("color")
      requiredRequest = requiredRequest.copy(color = color)
    }
    return requiredRequest
  }

  @ReactMethod
  fun check(bizId: Int, requestJsonString: String, promise: Promise) {
    Logger2.d(TAG, "check, bizId: $bizId, requestJsonString: $requestJsonString")
    post {
      try {
        val request = buildImageRequestFromJsonString(requestJsonString)
        val response = processor.check(bizId, request)
        // Success resolves with the response as a JSON string. Any other result rejects, using the
        // numeric code as the error code string.
        if (response.isSuccess) {
          promise.resolve(ImageResponse.toJsonString(response))
        } else {
          promise.reject(response.code.toString(), response.msg)
        }
      } catch (e: Throwable) {
        Logger2.e(TAG, "check", e)
        promise.reject("-10000", e.message)
      }
    }
  }

  @ReactMethod
  fun getInfo(bizId: Int, filePath: String, promise: Promise) {
    Logger2.d(TAG, "getInfo, bizId: $bizId, filePath: $filePath")
    post {
      try {
        val response = processor.getInfo(bizId, filePath, false)
        if (response.isSuccess) {
          promise.resolve(ImageResponse.toJsonString(response))
        } else {
          promise.reject(response.code.toString(), response.msg)
        }
      } catch (e: Throwable) {
        Logger2.e(TAG, "getInfo", e)
        promise.reject("-10000", e.message)
      }
    }
  }

  @ReactMethod
  fun remove(filePath: String, promise: Promise) {
    Logger2.d(TAG, "remove, filePath: $filePath")
    post {
      processor.remove(filePath)
      promise.resolve(null)
    }
  }

  @ReactMethod
  fun compress(bizId: Int, requestJsonString: String, promise: Promise) {
    process("compress", bizId, requestJsonString, promise) {
      processor.compress(bizId, it)
    }
  }

  @ReactMethod
  fun crop(bizId: Int, requestJsonString: String, promise: Promise) {
    process("crop", bizId, requestJsonString, promise) {
      processor.crop(bizId, it)
    }
  }

  @ReactMethod
  fun fill(bizId: Int, requestJsonString: String, promise: Promise) {
    process("fill", bizId, requestJsonString, promise) {
      processor.fill(bizId, it)
    }
  }

  /**
   * A failure in the fixer is only reported, so the thread is still started. It must be started
   * before thread.looper is read in post.
   */
  private fun startThreadFixed(thread: HandlerThread) {
    try {
      if (HandlerThreadFixer.isEnabled()) {
        HandlerThreadFixer.fix(thread)
      }
    } catch (e: Throwable) {
      ApmLogger.getInstance().reportException(e)
    }
    thread.start()
  }

  private fun post(runnable: Runnable) {
    synchronized(this@MmsImageProcessorModule) {
      if (handler == null) {
        // The random suffix gives each thread a distinct name in the logs.
        val threadName = getName() + "-" + UUID.randomUUID()
        Logger2.d(TAG, "Handler created, thread: $threadName")
        val thread = HandlerThread(threadName)
        startThreadFixed(thread)
        handler = Handler(thread.looper)
      }
      // Dropping and reposting quitRunnable after the work restarts the idle timer. For example,
      // posts at 0s and 10s make the quit run at 40s, after both tasks.
      handler!!.removeCallbacks(quitRunnable)
      handler!!.post(runnable)
      handler!!.postDelayed(quitRunnable, QUIT_DELAY_MILLIS)
    }
  }

  private fun process(
    method: String,
    bizId: Int,
    requestJsonString: String,
    promise: Promise,
    action: (ImageRequest) -> ImageResponse
  ) {
    Logger2.d(TAG, "$method, bizId: $bizId, requestJsonString: $requestJsonString")
    post {
      try {
        var request = buildImageRequestFromJsonString(requestJsonString)
        // The source is prepared and validated before any output path is chosen; a failed prepare
        // rejects with prepareImage's own code.
        val response = processor.prepareImage(bizId, request.filePath ?: "", false, false)
        if (!response.isSuccess) {
          promise.reject(response.code.toString(), response.msg)
          return@post
        }
        val imageData = response.data
        if (imageData == null) {
          promise.reject("-10000", "imageData not exists.")
          return@post
        }
        if (imageData.imageType == 0L) {
          promise.reject("-10000", "imageType is unknown.")
          return@post
        }
        val fromImageType = imageData.imageType
        var outputOptions = request.outputOptions ?: ImageOutputOptions()
        // An explicit targetPath wins. Otherwise the output type is the requested imageType, or
        // the source type when that is 0. A PNG source (1) with no requested type gets a path for
        // type 1, and a requested JPEG (2) gets one for type 2.
        if (outputOptions.targetPath.isNullOrEmpty()) {
          val imageType = outputOptions.imageType.takeIf { it != 0L } ?: fromImageType
          outputOptions =
            outputOptions.copy(targetPath = ImagePaths.getTargetFile(
              getContext(),
              bizId,
              imageType
            ).absolutePath)
        }
        // The action receives this copy, so it always has a non-empty target path when none was
        // supplied.
        request = request.copy(outputOptions = outputOptions)
        val actionResponse = action(request)
        if (actionResponse.isSuccess) {
          promise.resolve(ImageResponse.toJsonString(actionResponse))
        } else {
          promise.reject(actionResponse.code.toString(), actionResponse.msg)
        }
      } catch (e: Throwable) {
        Logger2.e(TAG, method, e)
        promise.reject("-10000", e.message)
      }
    }
  }

  companion object {
    private const val TAG = "MmsImageProcessorModule"

    // idle time before the worker thread quits
    private const val QUIT_DELAY_MILLIS: Long = 30000
  }
}
