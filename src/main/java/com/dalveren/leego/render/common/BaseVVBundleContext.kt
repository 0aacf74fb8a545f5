/*
 * Per-bundle context contract covering teardown, the template MD5 map and image adapter setup.
 */
package com.dalveren.leego.render.common

interface BaseVVBundleContext {
    fun onDestroy()
    fun settemplateMD5(templateMd5: Map<String, String>?)
    fun intImageAdapter(imageAdapter: IImageLoaderAdapter, imageOptions: Map<String, Map<String, Any>>?)
}
