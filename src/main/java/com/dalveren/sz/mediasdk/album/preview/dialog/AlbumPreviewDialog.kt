package com.dalveren.sz.mediasdk.album.preview.dialog

import android.app.Dialog
import android.content.Context

/** The album's in-page preview, as a dialog over the page. */
class AlbumPreviewDialog(context: Context) : Dialog(context)
