package com.dalveren.sz.mediasdk.template

/** The processor of the template being used; it frees what it holds when the session ends. */
interface TemplateProcessor {
    fun release()
}
