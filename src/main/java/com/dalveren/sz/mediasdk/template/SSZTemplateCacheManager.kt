package com.dalveren.sz.mediasdk.template

/** Templates the take page has loaded, by id; cleared with the page. */
class SSZTemplateCacheManager private constructor() {
    private val cache = HashMap<String, Any>()

    fun put(id: String, template: Any) {
        cache[id] = template
    }

    fun get(id: String): Any? = cache[id]

    fun clear() {
        cache.clear()
    }

    companion object {
        @JvmField
        val INSTANCE = SSZTemplateCacheManager()
    }
}
