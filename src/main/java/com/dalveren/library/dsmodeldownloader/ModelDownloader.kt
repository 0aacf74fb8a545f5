package com.dalveren.library.dsmodeldownloader

import android.content.Context
import java.io.File

/**
 * The downloaded models' store: under its folder, a folder per product line, in it a folder per model, in that one a
 * folder per version.
 */
class ModelDownloader private constructor() {

    /** The folder that holds the downloaded models. */
    fun Context.cacheDirectory(): String = "$cacheDir${File.separatorChar}ds_models"

    /**
     * Deletes downloaded models under [directory]: all of them when [all]; else those of [productLine], only its
     * [modelName] when given, only that model's [version] when given. [onDone] hears whether all that was asked went.
     */
    fun cleanUp(
        context: Context,
        all: Boolean,
        directory: String,
        productLine: String?,
        modelName: String?,
        version: String?,
        onDone: ((Boolean) -> Unit)?,
    ) {
        val target = if (all) File(directory) else listOfNotNull(productLine, modelName, version)
            .takeIf { productLine != null }?.fold(File(directory)) { folder, name -> File(folder, name) }
        val deleted = target?.listFiles()?.all { it.deleteRecursively() } ?: true
        if (!all && target != null) target.delete()
        onDone?.invoke(deleted)
    }

    companion object {
        @JvmStatic
        val instance = ModelDownloader()
    }
}
