package com.dalveren.leego.renderv3.vaf.virtualview.template.gaia

import com.dalveren.leego.renderv3.vaf.framework.VafContext
import java.util.concurrent.ConcurrentHashMap

/**
 * Remembers which templates each page has loaded, so that a later visit can prefetch them before it renders.
 */
object TemplateCacheManager {
    private val templatesOfPage = ConcurrentHashMap<String, MutableSet<String>>()

    fun saveTemplateInfoIfNotExisted(vafContext: VafContext, templateItem: GXTemplateEngine.GXTemplateItem) {
        val page = vafContext.drePageKey ?: return
        templatesOfPage.getOrPut(page) { ConcurrentHashMap.newKeySet() }.add(templateItem.templateId)
    }

    fun prefetchTemplate(vafContext: VafContext, curPage: String) {
        val templates = templatesOfPage[curPage] ?: return
        val factory = vafContext.viewManager.viewFactory ?: return
        for (templateId in templates) {
            factory.preloadTemplate(templateId, vafContext, true)
        }
    }
}
