package com.dalveren.sz.mediasdk.text

import com.dalveren.sz.mediasdk.ui.activity.textsticker.TextEditInfo

/**
 * What a page of the art text panel is told by the panel about the text being edited.
 */
interface TextEditEventListener {

    fun setArtTextListener(artTextListener: ArtTextEditContract?)

    /** The panel was opened on this text for this action ("add", "edit", ...). */
    fun onTextEditActionNotified(info: TextEditInfo?, actionType: String)

    /** The action is applied to the text; by default the page follows it as when notified. */
    fun onTextEditActionApplied(info: TextEditInfo?, actionType: String) {
        onTextEditActionApplied(this, info, actionType)
    }

    fun onTextEditRequested(info: TextEditInfo?, actionType: String)

    fun onSceneIdChanged(sceneId: Int)

    fun onTextEditStarted(info: TextEditInfo?)

    fun clearSelection(info: TextEditInfo?)

    companion object {
        /** The default handling of an applied action, which implementations run before their own. */
        fun onTextEditActionApplied(listener: TextEditEventListener, info: TextEditInfo?, actionType: String) {
            listener.onTextEditActionNotified(info, actionType)
        }
    }
}
