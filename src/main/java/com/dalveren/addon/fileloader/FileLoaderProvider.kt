package com.dalveren.addon.fileloader

import com.dalveren.addon.fileloader.proto.JsonCallback

/**
 * Loads the text assets that the pages ask for.
 */
interface FileLoaderProvider {
    fun loadTextAsset(fileName: String?, callback: JsonCallback)
}
