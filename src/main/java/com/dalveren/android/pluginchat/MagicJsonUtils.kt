package com.dalveren.android.pluginchat

import com.dalveren.sz.mediasdk.util.MediaSdkUtils
import java.io.File

/** The magic effects' JSON: the template whose effects they belong to. */
object MagicJsonUtils {

    /** The template being used, as its preview page sets it. */
    @JvmStatic
    var templateId: String = ""

    /** The folder a magic's files are unpacked in, under the SDK's cache; "" without an id. */
    @JvmStatic
    fun getMagicPath(model: com.dalveren.sz.mediasdk.config.SSZMediaMagicModel): String =
        if (model.magicId.isNullOrEmpty()) "" else
            File(File(com.dalveren.sz.mediasdk.cache.utils.SSZMediaCacheUtils.getPathHelper().getRootDir(), "magic"), model.magicId).absolutePath

    /** The folder of the template with that id under the SDK's template root; "" without an id. */
    @JvmStatic
    fun getTemplateDir(templateId: String?): String =
        if (templateId.isNullOrEmpty()) "" else File(MediaSdkUtils.getTemplateRootPath(), templateId).absolutePath
}
