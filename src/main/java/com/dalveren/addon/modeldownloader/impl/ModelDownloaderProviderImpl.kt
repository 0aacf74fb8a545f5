/*
 * initDownloader stores the filtered model list and the store folder in two volatile fields, which
 * every other call reads; a null directory means init has not run. Downloads and loads both use
 * select, which narrows the list by the request, and file, which maps a model to its path.
 * download fetches missing files through the OkHttp client, while load only checks which files
 * exist. cleanModels hands removal to ModelDownloader and reports what it says.
 */
package com.dalveren.addon.modeldownloader.impl

import android.content.Context
import com.dalveren.addon.modeldownloader.ModelDownloaderProvider
import com.dalveren.addon.modeldownloader.proto.AppnameRegion
import com.dalveren.addon.modeldownloader.proto.ModelDownloaderRequest
import com.dalveren.addon.modeldownloader.proto.ModelInfo
import com.dalveren.library.dsmodeldownloader.ModelDownloader
import com.dalveren.react.sdk.bridge.protocol.DataResponse
import okhttp3.OkHttpClient
import okhttp3.Request
import java.io.File

/**
 * Keeps the models a page named in [initDownloader] and downloads each one's file into the model
 * store ([ModelDownloader]'s folder, then product line, model name and version), on the calling
 * thread; a model already there is not downloaded again. A load answers the downloaded files.
 * Errors: 1 not initialised, 2 no such model, 3 a download failed, 4 not downloaded.
 */
class ModelDownloaderProviderImpl(private val client: OkHttpClient = OkHttpClient()) : ModelDownloaderProvider {
    /**
     * Null until initDownloader runs. select and downloadAllModels treat null as not initialised.
     */
    @Volatile
    private var directory: String? = null

    @Volatile
    private var models: List<ModelInfo> = emptyList()

    override fun getAppnameRegion(context: Context): DataResponse<*> =
        DataResponse.success(
            AppnameRegion(
                context.applicationInfo.loadLabel(context.packageManager).toString(),
                context.resources.configuration.locales[0].country
            )
        )

    override fun initDownloader(context: Context, request: ModelDownloaderRequest): DataResponse<*> {
        // Models lacking productLine, modelName, version or url are dropped here, which lets file
        // and download use !! on those fields later. The answer is how many models were kept.
        models = request.models.orEmpty().filter {
            it.productLine != null && it.modelName != null && it.version != null && it.url != null
        }
        // cacheDirectory is called inside ModelDownloader.instance's scope, and the resulting
        // folder becomes the root of the model store.
        directory = with(ModelDownloader.instance) { context.cacheDirectory() }
        return DataResponse.success(models.size)
    }

    override fun downloadModel(context: Context, request: ModelDownloaderRequest): DataResponse<*> =
        download(select(request) { request.modelName != null && it.modelName == request.modelName })

    /**
     * This predicate only requires a product line in the request, because select already compares
     * it with each model's.
     */
    override fun downloadProductLineModels(context: Context, request: ModelDownloaderRequest): DataResponse<*> =
        download(select(request) { request.productLine != null })

    /**
     * Returns all named models whatever the request says, or null before init.
     */
    override fun downloadAllModels(context: Context, request: ModelDownloaderRequest): DataResponse<*> =
        download(if (directory == null) null else models)

    override fun cleanModels(context: Context, request: ModelDownloaderRequest): DataResponse<*> {
        val root = directory ?: return notInitialised()
        var cleaned = false
        // cleaned is read right after cleanUp returns, so only a report made through the callback
        // before then counts. Without a report it stays false.
        ModelDownloader.instance.cleanUp(
            context, request.productLine == null, root, request.productLine, request.modelName, request.version
        ) { cleaned = it }
        return if (cleaned) DataResponse.success() else DataResponse.error(1, "Not all models were deleted")
    }

    override fun loadModel(request: ModelDownloaderRequest): DataResponse<*> =
        load(select(request) { request.modelName != null && it.modelName == request.modelName })

    override fun loadProductLineModels(request: ModelDownloaderRequest): DataResponse<*> =
        load(select(request) { request.productLine != null })

    /** The named models of the request's product line (and version, when given); null before init. */
    private fun select(request: ModelDownloaderRequest, matches: (ModelInfo) -> Boolean): List<ModelInfo>? {
        // Before init, null rather than an empty list is returned, so callers can answer error 1
        // instead of error 2.
        if (directory == null) return null
        return models.filter {
            // The product line must match exactly. A request without one matches nothing, since
            // every kept model has one, and so gets error 2.
            it.productLine == request.productLine && (request.version == null || it.version == request.version) &&
                matches(it)
        }
    }

    /**
     * The path is directory/productLine/modelName/version/name, where name is the URL's last
     * segment with any query removed. For example, ".../v1/face.bin?token=1" gives "face.bin", and
     * a URL ending in "/" gives "model".
     */
    private fun file(model: ModelInfo): File =
        File(
            listOf(model.productLine!!, model.modelName!!, model.version!!).fold(File(directory!!)) { dir, name ->
                File(dir, name)
            },
            model.url!!.substringBefore('?').substringAfterLast('/').ifEmpty { "model" }
        )

    /**
     * The answer repeats the model's fields and adds the absolute path of its file.
     */
    private fun answer(model: ModelInfo, file: File) =
        ModelInfo(model.productLine, model.modelName, model.version, model.url, file.absolutePath)

    private fun download(selected: List<ModelInfo>?): DataResponse<*> {
        if (selected == null) return notInitialised()
        if (selected.isEmpty()) return noModel()
        // Models are fetched one at a time. The first failure returns error 3 from download at
        // once, so files already fetched stay on disk but none of them is answered.
        return DataResponse.success(selected.map { model ->
            val file = file(model)
            // An existing file counts as downloaded; its size or content is not checked.
            if (!file.exists() && !fetch(model.url!!, file)) {
                return DataResponse.error(3, "Download failed: ${model.modelName}")
            }
            answer(model, file)
        })
    }

    private fun fetch(url: String, file: File): Boolean = try {
        client.newCall(Request.Builder().url(url).build()).execute().use { response ->
            val body = response.body()
            // A non-success reply or a missing body gives false, and no file is written.
            if (!response.isSuccessful || body == null) return false
            file.parentFile?.mkdirs()
            // Writing to a .part file and then renaming it means a broken transfer never leaves a
            // file at the final path, which exists() would take as downloaded. fetch returns
            // renameTo's result.
            val part = File(file.path + ".part")
            part.outputStream().use { body.byteStream().copyTo(it) }
            part.renameTo(file)
        }
    } catch (e: Exception) {
        // Any exception, whether from the network or the disk, counts as a failed download.
        false
    }

    private fun load(selected: List<ModelInfo>?): DataResponse<*> {
        if (selected == null) return notInitialised()
        if (selected.isEmpty()) return noModel()
        // Only models whose file exists are answered and the rest are dropped; error 4 comes only
        // when no file exists.
        val downloaded = selected.map { it to file(it) }.filter { it.second.exists() }
        if (downloaded.isEmpty()) return DataResponse.error(4, "Not downloaded")
        return DataResponse.success(downloaded.map { answer(it.first, it.second) })
    }

    private fun notInitialised() = DataResponse.error(1, "Not initialised")

    private fun noModel() = DataResponse.error(2, "No such model")
}
