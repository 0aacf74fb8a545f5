package com.dalveren.app.react.protocol

import com.dalveren.navigator.BaseResponse2

/** A page's request to load React bundles, by name: {"bundles":["a","b"]}. */
class BundleLoadRequest(val bundles: List<String>? = null) : BaseResponse2()
