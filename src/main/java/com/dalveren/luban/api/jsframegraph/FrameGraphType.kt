package com.dalveren.luban.api.jsframegraph

/** The JS frame graph's dump types are the frame graph module's. */
typealias FrameGraphType = com.dalveren.luban.api.framegraph.FrameGraphType
