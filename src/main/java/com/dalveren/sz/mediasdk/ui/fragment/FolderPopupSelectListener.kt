package com.dalveren.sz.mediasdk.ui.fragment

import com.dalveren.sz.mediasdk.media.SSZLocalMediaFolder
import com.dalveren.sz.mediasdk.ui.view.folderwindow.FolderPopupWindow

/** A folder picked in the folder list is read from the media store and shown (the first row: every folder). */
class FolderPopupSelectListener(private val fragment: SSZNewMediaFragment) : FolderPopupWindow.OnFolderSelectListener {
    override fun onFolderSelected(position: Int, folder: SSZLocalMediaFolder) {
        fragment.currentFolder = folder
        fragment.albumFragment?.onFolderLoad(folder)
        fragment.loadFolder(if (position == 0 || SSZLocalMediaFolder.ALBUM_ID_ALL == folder.id) null else folder)
    }

    override fun onFolderChecked(folder: SSZLocalMediaFolder) {
        fragment.topBar?.setFolderExpanded(false)
    }
}
