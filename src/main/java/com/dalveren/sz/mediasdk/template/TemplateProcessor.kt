package com.dalveren.sz.mediasdk.template

/** The processor of the template being used; it frees what it holds when the session ends. */
interface TemplateProcessor {
    fun release()

    /**
     * Checks that a media can fill the slot at [position] as the resource of [type] (1 video, 2 photo): 1 when it can,
     * -1 when nothing was checked, another value when it can't.
     */
    fun checkResource(type: Int, position: Int, path: String?, extra: Any?): Int

    /** The slot the template renders ahead, -1 for none. */
    fun getPreRenderPosition(): Int
}
