package com.dalveren.marketplacecomponents.core

import java.io.File
import java.io.InputStream
import java.util.zip.ZipInputStream

/**
 * The downloaded feature components, one folder per platform and component under [root]: the
 * files of the component's zip, an RN component's bundle as `index.android.bundle` beside its
 * `assets` folder.
 */
class ComponentStore(private val root: File) {

    class CatalogComponent(val bundlePath: File?, val assetsPath: File?)

    /** The stored component, or null when it was never stored; [native] picks the native build. */
    fun load(componentId: String, native: Boolean): CatalogComponent? {
        val dir = folder(componentId, if (native) FCPlatform.NATIVE else FCPlatform.RN)
        if (!dir.isDirectory) return null
        return CatalogComponent(
            File(dir, BUNDLE).takeIf { it.isFile },
            File(dir, ASSETS).takeIf { it.isDirectory },
        )
    }

    /** Unpacks a component's zip in place of the stored one. */
    fun store(componentId: String, platform: FCPlatform, zip: InputStream) {
        val dir = folder(componentId, platform)
        val unpacked = File(dir.parentFile, "$componentId.tmp")
        unpacked.deleteRecursively()
        ZipInputStream(zip).use { entries ->
            while (true) {
                val entry = entries.nextEntry ?: break
                val file = File(unpacked, entry.name)
                if (!file.canonicalFile.toPath().startsWith(unpacked.canonicalFile.toPath())) {
                    error("Entry '${entry.name}' lies outside component '$componentId'.")
                }
                if (entry.isDirectory) {
                    file.mkdirs()
                } else {
                    file.parentFile?.mkdirs()
                    file.outputStream().use { entries.copyTo(it) }
                }
            }
        }
        unpacked.mkdirs()
        dir.deleteRecursively()
        if (!unpacked.renameTo(dir)) error("Failed to store component '$componentId'.")
    }

    private fun folder(componentId: String, platform: FCPlatform) = File(File(root, platform.name.lowercase()), componentId)

    companion object {
        const val BUNDLE = "index.android.bundle"
        const val ASSETS = "assets"
    }
}
