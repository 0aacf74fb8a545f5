package com.dalveren.sz.publish.data

import androidx.annotation.Keep

@Keep
data class Image(
    var fileName: String = "", // 文件名
    var fileId: String = "",   // fileID
    var url: String = "", // 图片url
    var index: Int = 0, // 序号
    var originPath: String = "", // 原图
    var compressPath: String = "", // 压缩后
    var waterMarkPath: String = "", // 水印路径
    var width: Int = 0,  // 宽
    var height: Int = 0, // 高
)
