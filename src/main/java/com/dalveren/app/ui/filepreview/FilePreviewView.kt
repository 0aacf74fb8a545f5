package com.dalveren.app.ui.filepreview

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.webkit.MimeTypeMap
import com.dalveren.addon.filepreview.PreviewProvider

/**
 * Previews a file in the viewer the device has for its kind (told by the name's extension, else
 * by the address's); with no such viewer, in the app that opens its address.
 */
class FilePreviewView(private val context: Context) : PreviewProvider {
    override fun preview(url: String, fileName: String?) {
        val uri = Uri.parse(url)
        val extension = MimeTypeMap.getFileExtensionFromUrl(fileName?.replace(' ', '_') ?: url)
        val type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension.lowercase())
        val intent = Intent(Intent.ACTION_VIEW).addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        if (type != null) intent.setDataAndType(uri, type) else intent.data = uri
        if (context !is android.app.Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        try {
            context.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            context.startActivity(Intent(Intent.ACTION_VIEW, uri).addFlags(intent.flags))
        }
    }
}
