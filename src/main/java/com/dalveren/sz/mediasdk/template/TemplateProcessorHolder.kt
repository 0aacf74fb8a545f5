package com.dalveren.sz.mediasdk.template

/** The template session shared by the template pages: its processor and the files of its template. */
object TemplateProcessorHolder {
    @JvmField
    var processor: TemplateProcessor? = null

    @JvmField
    var templateId: String = ""

    @JvmField
    var templateVersion: String = ""

    @JvmField
    var resourcePath: String = ""

    @JvmField
    var configPath: String = ""

    @JvmField
    var templateName: String = ""

    @JvmField
    var templateSource: String = ""

    @JvmField
    var released: Boolean = true
}
