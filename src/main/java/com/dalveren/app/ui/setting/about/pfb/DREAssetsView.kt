package com.dalveren.app.ui.setting.about.pfb

import android.content.Context
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import com.dalveren.leego.packagemanager.DREAssetsConstants
import java.io.File

/**
 * Lists the DRE assets of one kind: those embedded in the app (type 1, the bundle zips of the
 * embedded asset folder) or those unzipped on the device (any other type, each module with its
 * versions), or says that there are none.
 */
class DREAssetsView(context: Context) : ScrollView(context) {
    private val list = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }

    public override fun onFinishInflate() {
        super.onFinishInflate()
        addView(list)
    }

    fun setMAssetsType(assetsType: Int) {
        val lines = if (assetsType == 1) embeddedAssets() else localAssets()
        list.removeAllViews()
        (lines.ifEmpty { listOf("No assets") }).forEach { line ->
            list.addView(TextView(context).apply {
                text = line
                setPadding(32, 16, 32, 16)
            })
        }
    }

    private fun embeddedAssets(): List<String> =
        context.assets.list(DREAssetsConstants.DRE_EMBEDDED_ASSET_DIR.trimEnd('/')).orEmpty()
            .filter { it.endsWith(".zip") }.map { it.removeSuffix(".zip") }.sorted()

    private fun localAssets(): List<String> =
        File(DREAssetsConstants.bundleUnzipPath()).listFiles().orEmpty().filter { it.isDirectory }
            .sortedBy { it.name }
            .map { module -> "${module.name}: ${module.list().orEmpty().sorted().joinToString(", ")}" }
}
