package com.dalveren.sz.mediasdk.magic

/**
 * One magic resource being downloaded, named by the magic's id.
 */
class MagicDownloadItem(val itemId: String)
