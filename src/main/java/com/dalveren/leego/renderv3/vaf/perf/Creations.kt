package com.dalveren.leego.renderv3.vaf.perf

/**
 * 创建渲染view个数值
 */

data class Creations(val virtualViewCreationCount: Int, val realViewCreationCount: Int)
