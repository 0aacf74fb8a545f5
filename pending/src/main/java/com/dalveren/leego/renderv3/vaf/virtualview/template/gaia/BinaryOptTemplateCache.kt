/*
 * Records rendered templates per page in one of three MMKV stores and later preloads them.
 * saveTemplateInfoIfNotExisted writes a bizId-templateId key with an empty value until a store
 * grows past the limit. prefetchTemplate maps the page to a store, and getTemplateInfo schedules
 * an IO-pool preload for each recorded template whose .out file exists, removing keys whose file
 * is gone. preFetchStatus allows one pass per page and DRE version on each cache instance.
 */
package com.dalveren.leego.renderv3.vaf.virtualview.template.gaia

import com.dalveren.leego.renderv3.vaf.framework.VafContext
import com.dalveren.leego.renderv3.vaf.virtualview.helper.ThreadManager
import com.tencent.mmkv.MMKV
import java.io.File

class BinaryOptTemplateCache : BaseTemplateCache() {
    /**
     * Returns -1 when caching or the matching toggle is off, and 0 otherwise, including after an
     * exception is caught and reported. HOME_PAGE prefetches the PRE_SEARCH store. ME_PAGE without
     * enableMePageTemplatePreload falls through to the SEARCH_RESULT branch like any other page.
     */
    override fun prefetchTemplate(vafContext: VafContext, curPage : String): Int {
        try {
            if (!shouldCacheModule(vafContext)) return -1
            if (curPage == "HOME_PAGE" ) {
                if (!enablePrefetchTemplateForSDP()) return -1
                getTemplateInfo(vafContext, "PRE_SEARCH")
            } else if (curPage == "ME_PAGE" && TemplateCacheManager.enableMePageTemplatePreload) {
                getTemplateInfo(vafContext, "ME_PAGE")
            } else {
                if (!enablePrefetchTemplateForSRP()) return -1
                getTemplateInfo(vafContext, "SEARCH_RESULT")
            }
        } catch (e: Exception) {
            vafContext.exceptionCallback.onException(e)
        }
        return 0
    }
    override fun saveTemplateInfoIfNotExisted(vafContext: VafContext, gxTemplateItem: GXTemplateEngine.GXTemplateItem) {
        if (!shouldCacheModule(vafContext)) return
        // isFull is a single flag for all three stores, so once any store passes the limit, no
        // store records new templates.
        if (isFull) return
        // Page keys other than SEARCH_RESULT and ME_PAGE go to the preSearch store.
        val storeKey = when (vafContext.drePageKey) {
            "SEARCH_RESULT" -> "DRE_Template_searchResult"
            "ME_PAGE" -> "DRE_Template_me"
            else -> "DRE_Template_preSearch"
        }
        var store = storeMap[storeKey]
        if (store == null) {
            store = MMKV.mmkvWithID(storeKey)
            storeMap[storeKey] = store
        }
        if (store == null) return
        val all = store.allKeys()
        // The size check runs before encode, so a store can reach 101 keys: at 100 keys one more
        // can still be written, and at 101 isFull is set.
        if (all != null && all.size > TEMPLATE_LIMIT) {
            isFull = true
            return
        }
        val key = vafContext.bizId + "-" + gxTemplateItem.templateId
        store.encode(key, "")
    }

    /************************************ Internal API  */
    private fun getTemplateInfo(vafContext: VafContext, curPage: String, bizId: String = "") {
        // Dedup key per page and version: "SEARCH_RESULT" with version 12 gives "SEARCH_RESULT12".
        val key = "$curPage${vafContext.vvBundleContext.dreVersionCode}"
        try {
            val alreadyPrefetch = preFetchStatus[key]
            if (alreadyPrefetch == true) {
                return
            }
            val storeKey = when (curPage) {
                "ME_PAGE" -> "DRE_Template_me"
                "PRE_SEARCH" -> "DRE_Template_preSearch"
                else -> "DRE_Template_searchResult"
            }
            var store = storeMap[storeKey]
            if (store == null) {
                store = MMKV.mmkvWithID(storeKey)
                storeMap[storeKey] = store
            }
            if (store == null) return

            val viewFactory = vafContext.viewManager.viewFactory
            val all = store.allKeys()
            all?.let {
                for (templateKey in it) {
                    if (TemplateCacheManager.nonTemplateKeys.contains(templateKey)) continue
                    // Stops scheduling once the bundle is destroyed; tasks already queued check
                    // again on their own thread.
                    if (vafContext.pageContext.bundleContext.isDestroyed) return
                    val split = templateKey.split("-")
                    // {bizId}-{templateId}
                    // 拿到templateId，根据templateId去寻找对应的模板文件
                    // 进行预加载
                    val templateId: String = if (split.size > 1) {
                        split[1]
                    } else ""
                    ThreadManager.runOnIOPoolThread {
                        try {
                            // Checked again because the task runs later, possibly after the bundle
                            // has been destroyed.
                            if (vafContext.pageContext.bundleContext.isDestroyed) return@runOnIOPoolThread
                            val file = File(vafContext.pageContext.bundleContext.templateDir, "$templateId.out")

                            if (file.exists()) {
                                viewFactory.preloadTemplate(templateId, vafContext, true)
                            } else {
                                // 如果文件不存在，那么就删除Store里面的配置
                                store.remove(templateKey)
                            }
                        } catch (e: Exception) {
                            if (vafContext.pageContext.bundleContext.isDestroyed) return@runOnIOPoolThread
                            vafContext.exceptionCallback.onException(e)
                        }
                    }
                }
            }
        } catch (e: Exception) {
            vafContext.exceptionCallback.onException(e)
        } finally {
            // Set in finally, so an exception or a destroyed bundle still marks this page and
            // version as done, and the pass is not retried.
            preFetchStatus[key] = true
        }
    }

    companion object {
        private const val TEMPLATE_LIMIT = 100
    }
}
