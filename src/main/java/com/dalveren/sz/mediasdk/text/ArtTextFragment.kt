package com.dalveren.sz.mediasdk.text

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import com.dalveren.sz.mediasdk.ui.activity.textsticker.TextEditInfo

/**
 * A page of the art text panel: it follows the text being edited (its info, the action it was opened for, the
 * highlight and the font picked).
 */
open class ArtTextFragment : Fragment() {

    var editInfo: TextEditInfo? = null
        private set
    var actionType: String = ""
        private set

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        FrameLayout(inflater.context)

    /**
     * The text opened in the panel, and what for ("add", "edit", ...).
     */
    fun applyEditInfo(info: TextEditInfo?, actionType: String) {
        editInfo = info
        this.actionType = actionType
    }

    /**
     * An art model was picked or cleared on the text.
     */
    fun applyTextEdit(info: TextEditInfo?) {
        editInfo = info
    }

    /**
     * A highlight type was picked on the text.
     */
    fun applyHighlight(info: TextEditInfo?, actionType: String) {
        editInfo = info
        this.actionType = actionType
    }

    fun updateFont(fontId: Int) {
        editInfo?.fontId = fontId
    }
}
