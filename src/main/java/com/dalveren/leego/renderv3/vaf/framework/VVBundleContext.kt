/*
 * Holds the rendering state that all pages created from one bundle share: a binary loader, caches
 * of property collections and template info keyed by string, an image loader built from the app
 * context, a thread manager and the template directory path. Each VVPageContext adds itself to
 * pageContextList on creation and removes itself on destroy, both under this object's lock.
 * onDestroy marks the bundle destroyed, destroys the loader and then destroys the registered
 * pages. Callers supply the image adapter and the template MD5 map through the two setter
 * overrides.
 */
package com.dalveren.leego.renderv3.vaf.framework

import android.content.Context
import com.dalveren.leego.dre.base.exception.ExceptionReporter
import com.dalveren.leego.render.common.BaseVVBundleContext
import com.dalveren.leego.render.common.IImageLoaderAdapter
import com.dalveren.leego.renderv3.vaf.virtualview.helper.ImageLoader
import com.dalveren.leego.renderv3.vaf.virtualview.helper.ThreadManager
import com.dalveren.leego.renderv3.vaf.virtualview.loader.BinaryLoader
import com.dalveren.leego.renderv3.vaf.virtualview.template.GXTemplateInfo
import com.dalveren.leego.renderv3.vaf.virtualview.template.creator.PropertyCollection
import java.util.concurrent.ConcurrentHashMap

class VVBundleContext(
    val dreBundlePath: String = "",
    val dreBundleName: String = "",
    val dreVersionCode: Int = -1,
    val bizId: String = "",
    val engineVersion: String = "",
    val appContext: Context? = null) : BaseVVBundleContext {
    val binaryLoader = BinaryLoader()
    val propertyCollectionCache = ConcurrentHashMap<String, PropertyCollection>()
    val templateInfoCollectionCache = ConcurrentHashMap<String, GXTemplateInfo>()
    val imageLoader: IImageLoader = ImageLoader.build(appContext)
    val threadManager = ThreadManager()
    /**
     * With path "/data/b" and name "home" this gives "/data/b/home.bundle/template_v3/".
     */
    val templateDir = "${dreBundlePath}/${dreBundleName}.bundle/template_v3/"
    val pageContextList = mutableListOf<VVPageContext>()

    //模板id 与 模板md5的映射关系
    var templateMD5: Map<String, String>? = null

    var isDestroyed = false
        private set

    //图片适配器
    override fun intImageAdapter(imageLoaderAdapter: IImageLoaderAdapter, manifest: Map<String, Map<String, Any>>?) {
        imageLoader.setImageLoaderAdapter(imageLoaderAdapter)
        imageLoader.setImageManifests(manifest)
    }

    override fun onDestroy() {
        try {
            // Set first, so isDestroyed reads true even if a later step throws.
            isDestroyed = true
            binaryLoader.destroy()
            synchronized(this) {
                // Goes backwards because each page's onDestroy removes itself from this list, and
                // the lock is reentrant, so that page's synchronized(bundleContext) does not block
                // here.
                for (index in pageContextList.size - 1 downTo 0) {
                    pageContextList[index].onDestroy()
                }
            }
        } catch (e: Throwable) {
            ExceptionReporter.report(e)
        }
    }

    override fun settemplateMD5(templateMD5: Map<String, String>?) {
        this.templateMD5 = templateMD5
    }
}
