package com.dalveren.addon.modeldownloader.proto

/**
 * A page's model request: the model it means by [productLine], [modelName] and [version] (each
 * left out for all), and for initDownloader the [models] it uses.
 */
class ModelDownloaderRequest(
    val productLine: String? = null,
    val modelName: String? = null,
    val version: String? = null,
    val models: List<ModelInfo>? = null
)

/** A model and the URL of its file; as an answer, [path] is where its downloaded file is. */
class ModelInfo(
    val productLine: String? = null,
    val modelName: String? = null,
    val version: String? = null,
    val url: String? = null,
    val path: String? = null
)

/** The app's name and its region, as the model server tells models apart. */
class AppnameRegion(val appName: String, val region: String)
