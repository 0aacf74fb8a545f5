package com.dalveren.android.pluginchat

import com.dalveren.sz.mediasdk.util.MediaSdkUtils
import java.io.File

/** The magic effects' JSON: the template whose effects they belong to. */
object MagicJsonUtils {

    /** The template being used, as its preview page sets it. */
    @JvmStatic
    var templateId: String = ""

    /** The folder of the template with that id under the SDK's template root; "" without an id. */
    @JvmStatic
    fun getTemplateDir(templateId: String?): String =
        if (templateId.isNullOrEmpty()) "" else File(MediaSdkUtils.getTemplateRootPath(), templateId).absolutePath
}
