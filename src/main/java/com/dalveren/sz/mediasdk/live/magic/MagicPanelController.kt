package com.dalveren.sz.mediasdk.live.magic

import android.content.Context
import android.view.ViewGroup
import android.widget.FrameLayout
import com.dalveren.sz.mediasdk.magic.SSZMediaMagicEffectEntity
import com.dalveren.sz.mediasdk.magic.view.config.MagicPanelCallbacks
import com.dalveren.sz.mediasdk.magic.view.config.MagicPanelConfig

/**
 * The take page's magic panel laid in its container: the panel view with the magics listed for the
 * camera's mode; a pick goes to the item listeners, then to the callbacks' listener.
 */
class MagicPanelController(container: FrameLayout, val config: MagicPanelConfig, val callbacks: MagicPanelCallbacks) {
    /** Told when the panel shows or hides. */
    fun interface StateListener {
        fun onPanelStateChanged(show: Boolean)
    }

    /** Told of a pick in the list. */
    fun interface ItemListener {
        fun onItemSelected(position: Int, entity: SSZMediaMagicEffectEntity?)
    }

    val panelView: PanelView? = PanelView(container.context, this)
    var stateListener: StateListener? = null
    @JvmField
    var cameraType = 1

    init {
        container.addView(panelView, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, android.view.Gravity.BOTTOM))
    }

    /** The mode (1 photo, 2 video) whose magics are listed. */
    fun setCameraType(type: Int) {
        cameraType = type
    }

    fun getSelectedEffect(): SSZMediaMagicEffectEntity? = panelView?.listView?.getItemAdapter()?.selected

    /** Shows or hides the panel; the state listener hears it. */
    fun setVisible(show: Boolean) {
        panelView?.visibility = if (show) android.view.View.VISIBLE else android.view.View.GONE
        stateListener?.onPanelStateChanged(show)
    }

    class PanelView(context: Context, val controller: MagicPanelController) : FrameLayout(context) {
        val params = HashMap<String, Any?>()
        @JvmField
        var modeList: List<Pair<Int, Int>> = emptyList()
        val listView: ItemListView? = ItemListView(controller)

        fun putParam(key: String, value: Any?) {
            params[key] = value
        }

        fun setModeList(modes: List<Pair<Int, Int>>) {
            modeList = modes
        }
    }

    class ItemListView(controller: MagicPanelController) {
        private val adapter = ItemAdapter(controller)

        fun getItemAdapter(): ItemAdapter = adapter
    }

    /** The magics listed and the one picked. */
    class ItemAdapter(private val controller: MagicPanelController) {
        val items = ArrayList<SSZMediaMagicEffectEntity>()
        var selected: SSZMediaMagicEffectEntity? = null
        private val listeners = ArrayList<ItemListener>()

        fun addItemListener(listener: ItemListener) {
            listeners.add(listener)
        }

        /** Picks the magic at the position, or clears the pick for a position outside the list. */
        fun select(position: Int) {
            selected = items.getOrNull(position)
            for (listener in listeners) listener.onItemSelected(position, selected)
            controller.callbacks.listener?.onMagicApplied(selected)
        }
    }
}
