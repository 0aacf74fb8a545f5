package com.dalveren.addon.modeldownloader

import android.content.Context
import com.dalveren.addon.modeldownloader.proto.ModelDownloaderRequest
import com.dalveren.react.sdk.bridge.protocol.DataResponse

/**
 * The on-device models a page uses: it names them once ([initDownloader]), then downloads, loads
 * (finds the downloaded file of) and cleans them by product line, model name and version.
 */
interface ModelDownloaderProvider {
    fun getAppnameRegion(context: Context): DataResponse<*>

    fun initDownloader(context: Context, request: ModelDownloaderRequest): DataResponse<*>

    fun downloadModel(context: Context, request: ModelDownloaderRequest): DataResponse<*>

    fun downloadProductLineModels(context: Context, request: ModelDownloaderRequest): DataResponse<*>

    fun downloadAllModels(context: Context, request: ModelDownloaderRequest): DataResponse<*>

    fun cleanModels(context: Context, request: ModelDownloaderRequest): DataResponse<*>

    fun loadModel(request: ModelDownloaderRequest): DataResponse<*>

    fun loadProductLineModels(request: ModelDownloaderRequest): DataResponse<*>
}
