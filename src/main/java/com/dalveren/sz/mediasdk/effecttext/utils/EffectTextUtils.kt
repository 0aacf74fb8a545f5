/*
 * Loads an effect text config from a directory. It reads effect_text.json as UTF-8, parses it with
 * Gson into EffectTextRawConfig, and converts the result into an EffectTextInnerConfig.
 * parseConfig returns null when the directory or file is missing, reading fails, or the JSON
 * cannot be parsed. Each of the four sections is optional and stays null when the raw config lacks
 * it. Sizes pass through c.n, colors fall back to defaults when they cannot be parsed, and image
 * paths are resolved against rootPath.
 */
package com.dalveren.sz.mediasdk.effecttext.utils

import android.content.Context
import android.graphics.Color
import androidx.annotation.Keep
import androidx.appcompat.c
import com.google.gson.JsonSyntaxException
import com.dalveren.sdk.util.JsonUtils
import com.dalveren.sz.mediasdk.effecttext.entity.EffectTextInnerBgConfig
import com.dalveren.sz.mediasdk.effecttext.entity.EffectTextInnerConfig
import com.dalveren.sz.mediasdk.effecttext.entity.EffectTextInnerLineBgConfig
import com.dalveren.sz.mediasdk.effecttext.entity.EffectTextInnerNinePatchInfo
import com.dalveren.sz.mediasdk.effecttext.entity.EffectTextInnerTextConfig
import com.dalveren.sz.mediasdk.effecttext.entity.EffectTextInnerViewConfig
import com.dalveren.sz.mediasdk.effecttext.entity.EffectTextRawConfig
import com.dalveren.sz.mediasdk.mediautils.utils.log.Logger2
import java.io.File
import java.io.FileInputStream
import java.io.InputStreamReader

/**
 * 专用于解析外部动态字体配置文件
 */
@Keep
object EffectTextUtils {
    private const val TAG = "EffectTextUtils"
    private const val EFFECT_TEXT_FILE_NAME = "effect_text.json"

    /**
     * 从外部解析动态字体配置
     *
     * @param rootPath 存放有配置文件的根目录
     */
    fun parseConfig(context: Context, rootPath: String): EffectTextInnerConfig? {
        val rootDir = File(rootPath)
        // A missing root directory is only logged, and the caller gets null rather than an
        // exception.
        if (!rootDir.exists()) {
            Logger2.e(TAG, "parseConfig, rootDir is not exist, rootDir: $rootDir")
            return null
        }
        val configFile = File(rootDir, EFFECT_TEXT_FILE_NAME)
        // The isFile check also rejects a directory named effect_text.json.
        if (!configFile.exists() || !configFile.isFile) {
            Logger2.e(TAG, "parseConfig, configFile is not exist, configFile: $configFile")
            return null
        }

        // This is a var outside the lambda so the use block can assign it. Because the lambda
        // captures and modifies it, Kotlin cannot smart-cast it later, which is why the !! below
        // is needed.
        var rawConfig: EffectTextRawConfig? = null
        try {
            // use closes the reader on success and on failure. Syntax errors are caught inside and
            // become null. Any other exception, such as a failed open or read, reaches the outer
            // handler and also leaves rawConfig null.
            InputStreamReader(FileInputStream(configFile), Charsets.UTF_8).use { reader ->
                rawConfig = try {
                    // Gson returns null for an empty file, which then follows the same path as a
                    // parse failure.
                    JsonUtils.GSON.fromJson(reader, EffectTextRawConfig::class.java)
                } catch (e: JsonSyntaxException) {
                    Logger2.e("media_sdk", e.toString())
                    null
                }
            }
        } catch (e: Exception) {
            Logger2.error(TAG, "parseConfig fail, rootPath: $rootPath", e)
        }

        return if (rawConfig == null) {
            Logger2.e(TAG, "parse json return null, rootPath: $rootPath")
            null
        } else {
            convertToInnerConfig(rawConfig!!, context, rootPath)
        }
    }

    private fun convertToInnerConfig(rawConfig: EffectTextRawConfig, context: Context, rootPath: String): EffectTextInnerConfig {
        //viewConfig
        var viewConfig: EffectTextInnerViewConfig? = null
        // The dimension modes and whRatio are copied unchanged, while every padding, margin and
        // minContentWidth value goes through c.n.
        val rawViewConfig = rawConfig.viewConfig
        if (rawViewConfig != null) {
            viewConfig = EffectTextInnerViewConfig(
                c.n(context, rawViewConfig.paddingStart), c.n(context, rawViewConfig.paddingEnd),
                c.n(context, rawViewConfig.paddingTop), c.n(context, rawViewConfig.paddingBottom),
                c.n(context, rawViewConfig.marginStart), c.n(context, rawViewConfig.marginEnd),
                c.n(context, rawViewConfig.marginTop), c.n(context, rawViewConfig.marginBottom),
                rawViewConfig.widthDimenMode, rawViewConfig.heightDimenMode,
                rawViewConfig.whRatio, c.n(context, rawViewConfig.minContentWidth)
            )
        }

        //textConfig
        var textConfig: EffectTextInnerTextConfig? = null
        val rawTextConfig = rawConfig.textConfig
        if (rawTextConfig != null) {
            // White is kept whenever Color.parseColor throws for colorString.
            var color = Color.WHITE
            try {
                color = Color.parseColor(rawTextConfig.colorString)
            } catch (ignore: Exception) {
            }
            // The value from c.m is stored as lineSpaceAdd. Only color and line spacing are
            // passed, so the other text config fields take their defaults.
            val textSize = c.m(context, rawTextConfig.textSize)
            textConfig = EffectTextInnerTextConfig(color, lineSpaceAdd = textSize.toFloat())
        }

        //bgConfig
        var bgConfigs: ArrayList<EffectTextInnerBgConfig>? = null
        val rawBgConfigs = rawConfig.bgConfigs
        // A null raw list gives a null result, while an empty one gives an empty list. The
        // capacity of 10 is only an initial size.
        if (rawBgConfigs != null) {
            bgConfigs = ArrayList(10)
            for (bgConfig in rawBgConfigs) {
                var path: String? = null
                val rawPath = bgConfig.path
                // Relative paths are joined to rootPath, so "bg.png" under root R becomes the
                // absolute path of R/bg.png. A null path stays null.
                if (rawPath != null) {
                    val file = File(rootPath, rawPath)
                    path = file.absolutePath
                }
                val isNinePatch = bgConfig.isNinePatch
                var ninePatchInfo: EffectTextInnerNinePatchInfo? = null
                val rawNinePatchInfo = bgConfig.ninePatch
                // Nine-patch stretch info is built whenever the raw entry has it, whatever the
                // isNinePatch flag says. The flag is copied separately.
                if (rawNinePatchInfo != null) {
                    ninePatchInfo = EffectTextInnerNinePatchInfo(rawNinePatchInfo.stretchX, rawNinePatchInfo.stretchY)
                }
                val type = bgConfig.type
                // Color, scale and alpha come from the raw entry's getters rather than its fields,
                // and are passed on as returned.
                val color = bgConfig.getColor()
                val scale = bgConfig.getScale()
                val alpha = bgConfig.getAlpha()
                val width = c.n(context, bgConfig.width)
                val height = c.n(context, bgConfig.height)
                val offsetX = c.n(context, bgConfig.offsetX)
                val offsetY = c.n(context, bgConfig.offsetY)
                val paddingX = c.n(context, bgConfig.paddingX)
                val paddingY = c.n(context, bgConfig.paddingY)
                val newBgConfig = EffectTextInnerBgConfig(
                    path, isNinePatch, ninePatchInfo,
                    color, type, scale, alpha, width, height,
                    offsetX, offsetY, paddingX, paddingY
                )
                bgConfigs.add(newBgConfig)
            }
        }

        //lineBgConfig
        var lineBgConfigs: ArrayList<EffectTextInnerLineBgConfig>? = null
        val rawLineBgConfigs = rawConfig.lineBgConfigs
        if (rawLineBgConfigs != null) {
            lineBgConfigs = ArrayList(10)
            for (lineBgConfig in rawLineBgConfigs) {
                val gravity = lineBgConfig.gravity
                val spacing = lineBgConfig.spacing
                val paddingStart = c.n(context, lineBgConfig.paddingStart)
                val paddingEnd = c.n(context, lineBgConfig.paddingEnd)
                // Unlike the text color, a line background whose colorString fails to parse falls
                // back to black.
                var color = Color.BLACK
                try {
                    color = Color.parseColor(lineBgConfig.colorString)
                } catch (ignore: Exception) {
                }
                val position = lineBgConfig.position
                val alpha = lineBgConfig.getAlpha()
                var backgroundImagePath: String? = null
                val rawBgImagePath = lineBgConfig.path
                if (rawBgImagePath != null) {
                    val file = File(rootPath, rawBgImagePath)
                    backgroundImagePath = file.absolutePath
                }
                val isNinePatch = lineBgConfig.isNinePatch
                var ninePatchInfo: EffectTextInnerNinePatchInfo? = null
                val rawNinePatchInfo = lineBgConfig.ninePatch
                if (rawNinePatchInfo != null) {
                    ninePatchInfo = EffectTextInnerNinePatchInfo(rawNinePatchInfo.stretchX, rawNinePatchInfo.stretchY)
                }
                // order is copied unchanged, and the list keeps the order of the raw entries.
                val order = lineBgConfig.order
                val newBgConfig = EffectTextInnerLineBgConfig(
                    gravity, spacing, paddingStart, paddingEnd, color,
                    position, alpha,
                    backgroundImagePath, isNinePatch, ninePatchInfo, order
                )
                lineBgConfigs.add(newBgConfig)
            }
        }

        // The result allows any mix of null and non-null sections.
        return EffectTextInnerConfig(viewConfig, textConfig, bgConfigs, lineBgConfigs)
    }
}
