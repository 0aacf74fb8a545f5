package com.dalveren.sz.mediasdk.template.oneclip

/** The one-clip templates fetched in this session, by id; cleared with the take page. */
object SSZTemplateOneClipRepository {
    @JvmField
    val cache = HashMap<String, Any>()
}
