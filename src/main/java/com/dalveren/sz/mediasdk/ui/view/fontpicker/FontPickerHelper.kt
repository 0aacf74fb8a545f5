package com.dalveren.sz.mediasdk.ui.view.fontpicker

import android.content.Context
import android.graphics.Typeface
import com.dalveren.sz.mediasdk.MediaSDKSupportLibrary
import com.dalveren.sz.mediasdk.endpoint.EndpointConfigStore
import com.dalveren.sz.mediasdk.text.bean.FontPackageConfig
import com.google.gson.Gson
import java.io.File

/**
 * The fonts a text sticker can use, by font id (a [com.dalveren.sz.mediasdk.text.bean.FontConfig]'s font type):
 * the valid entries of the font package config ("text_resource_config" in the endpoint config), each loaded from
 * its file in the app's font folder. Highlight types: 0 none, 1 background, 2 stroke, 3 translucent background.
 */
object FontPickerHelper {

    class FontInfo(
        val id: Int,
        val name: String,
        val fontPath: String?,
        val typeface: Typeface?,
        val fakeBold: Boolean,
        val strokeWidth: Float,
        val textSize: Float?
    )

    @JvmStatic
    val fonts: MutableMap<Int, FontInfo> = LinkedHashMap()

    /** Whether each font is the selected one in the font picker. */
    class FontState(var isSelected: Boolean = false)

    @JvmStatic
    val fontStates: MutableMap<Int, FontState> = LinkedHashMap()

    /** The font picker shows once a font list is loaded. */
    @JvmStatic
    fun isEnabled(): Boolean = fonts.isNotEmpty()

    @JvmStatic
    fun getFontList(): List<FontInfo> = fonts.values.toList()

    @JvmStatic
    var isFontsLoaded = false
        private set

    private var businessId = ""

    /**
     * A new business loads its font list again.
     */
    @JvmStatic
    fun setBusinessId(businessId: String) {
        if (isFontsLoaded && this.businessId == businessId) {
            return
        }
        this.businessId = businessId
        loadFonts(MediaSDKSupportLibrary.get().applicationContext)
    }

    private fun loadFonts(context: Context) {
        fonts.clear()
        val json = EndpointConfigStore.getString("text_resource_config", null)
        val config = try {
            if (json.isNullOrEmpty()) null else Gson().fromJson(json, FontPackageConfig::class.java)
        } catch (e: Exception) {
            null
        }
        val dir = File(context.filesDir, "fonts")
        config?.textResourceConfigList?.filter { it.isValid() }?.sortedBy { it.displayIndex }?.forEach {
            val file = File(dir, it.fileName!!)
            val typeface = if (file.exists()) Typeface.createFromFile(file) else Typeface.DEFAULT
            fonts[it.fontType] = FontInfo(
                it.fontType, it.displayName!!, file.absolutePath, typeface, false,
                it.extraInfo?.strokeWidth ?: 0f, it.extraInfo?.textSize
            )
        }
        isFontsLoaded = true
    }

    @JvmStatic
    fun getFont(fontId: Int): FontInfo? = fonts[fontId]

    @JvmStatic
    fun getFontName(fontId: Int): String = fonts[fontId]?.name ?: ""

    @JvmStatic
    fun getFontStyleName(fontId: Int): String = getFontName(fontId)

    @JvmStatic
    fun getTypeface(context: Context, fontId: Int): Typeface? = fonts[fontId]?.typeface

    /**
     * The font's stroke width (dp in the config) in pixels; 0 for an unknown font.
     */
    @JvmStatic
    fun getStrokeWidth(context: Context, fontId: Int): Float =
        (fonts[fontId]?.strokeWidth ?: 0f) * context.resources.displayMetrics.density

    /**
     * Null for no highlight or an unknown type.
     */
    @JvmStatic
    fun getFontEffectName(highlightType: Int): String? = when (highlightType) {
        1 -> "background"
        2 -> "stroke"
        3 -> "translucent"
        else -> null
    }

    @JvmStatic
    fun getHighlightTypeName(highlightType: Int): String = getFontEffectName(highlightType) ?: "none"
}
