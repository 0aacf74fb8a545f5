/*
 * Gson-mapped description of one font entry, kept from shrinking by @Keep.
 */
package com.dalveren.sz.mediasdk.text.bean

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
class FontConfig {

    /**
     * 字体类型
     */
    @SerializedName("font_type")
    var fontType: Int = -1

    /**
     * 序号
     */
    @SerializedName("display_index")
    var displayIndex: Int = -1

    /**
     * 显示名称
     */
    @SerializedName("display_name")
    var displayName: String? = null

    /**
     * 文件名
     */
    @SerializedName("file_name")
    var fileName: String? = null

    @SerializedName("extra_info")
    var extraInfo: FontConfigExtraInfo? = null

    override fun toString(): String {
        return "FontConfig(fontType=$fontType, displayIndex=$displayIndex, displayName=$displayName, fileName=$fileName, extraInfo=$extraInfo)"
    }

    /**
     * All four checks must pass, and the -1 and null defaults fail them, so an entry missing any
     * of these keys is invalid; extraInfo is not checked.
     */
    fun isValid(): Boolean {
        return fontType >= 0
                && displayIndex >= 0
                && !displayName.isNullOrEmpty()
                && !fileName.isNullOrEmpty()
    }


}
