/*
 * Optional per-font tuning values read by Gson.
 */
package com.dalveren.sz.mediasdk.text.bean

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
class FontConfigExtraInfo {

    /**
     * 字体描边宽度
     */
    @SerializedName("stroke_width")
    var strokeWidth: Float = 0F


    /**
     * Nullable, so an absent key stays null, unlike strokeWidth, which defaults to 0.
     */
    @SerializedName("text_size")
    var textSize: Float? = null


    @SerializedName("text_vertical_offset")
    var textVerticalOffset: Float? = null

    /**
     * Prints only strokeWidth.
     */
    override fun toString(): String {
        return "FontConfigExtraInfo(strokeWidth=$strokeWidth)"
    }

}
