package com.dalveren.videorecorder.videoengine.renderable

/** A magic effect to render: its package, the folder of its resources and its kind. */
class MagicRenderable(val magicPath: String, val resourcePath: String, val magicType: Int)
