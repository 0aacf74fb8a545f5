/*
 * Shows a fixed-width modal dialog that explains the four network states, listing each state's
 * icon and label in a RecyclerView backed by a MultiTypeAdapter. onCreateView inflates and binds
 * the layout, then picks either a single horizontal row or a two-column grid, depending on whether
 * all four labels fit the dialog's inner width. It also fills in the texts and the fixed item
 * list. onStart sizes the window to 300dp wide, centres and dims it, and lets the back key close
 * it while outside taps do not. The four label strings are read once, when the fragment is
 * constructed, and are shared by the width measurement and the items.
 */
package com.dalveren.live.livestreaming.anchor.network.view

import android.graphics.Rect
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.drakeet.multitype.MultiTypeAdapter
import com.dalveren.br.R
import com.dalveren.live.livestreaming.base.BaseDialogFragment
import com.dalveren.live.livestreaming.common.expose.ExposeLinearLayoutManager
import com.dalveren.live.livestreaming.databinding.AnchorNetworkStatusDialogBinding
import com.dalveren.live.livestreaming.util.ResourceUtils
import com.dalveren.video.feedvideolibrary.upload.util.DensityUtils

class AnchorNetworkStatusDialogFragment :
    BaseDialogFragment() {

    private val adapter by lazy { MultiTypeAdapter() }

    private val connectionGoodText: String = ResourceUtils.getString(R.string.live_streaming_network_connection_good)
    private val connectionPoorText: String = ResourceUtils.getString(R.string.live_streaming_network_connection_poor)
    private val connectionBadText: String = ResourceUtils.getString(R.string.live_streaming_network_connection_bad)
    private val connectionLostText: String = ResourceUtils.getString(R.string.live_streaming_network_connection_lost)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Theme 0 lets DialogFragment use its default theme for STYLE_NO_FRAME, so the layout
        // draws without the platform dialog frame.
        setStyle(STYLE_NO_FRAME, DEFAULT_VALUE)
    }

    private lateinit var mViewBinding: AnchorNetworkStatusDialogBinding
    private val itemViewBinder = NetworkStatusItemViewBinder()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val rootView =
            inflater.inflate(R.layout.live_streaming_layout_network_status_dialog, container, false)
        // Local helper that throws an NPE naming the resource when the inflated layout lacks an
        // id, so a broken layout fails here instead of later inside the binding.
        fun <T : View> findRequiredView(id: Int): T = rootView.findViewById<T>(id)
            ?: throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(id))
        mViewBinding = AnchorNetworkStatusDialogBinding(
            rootView as ConstraintLayout,
            findRequiredView(R.id.line),
            findRequiredView(R.id.rv_network_status),
            findRequiredView(R.id.tv_button),
            findRequiredView(R.id.tv_content),
            findRequiredView(R.id.tv_network_status),
            findRequiredView(R.id.tv_title)
        )
        // Registration must happen before items are assigned, or the adapter would have no binder
        // for NetworkStatusItem rows.
        adapter.register(NetworkStatusItem::class.java, itemViewBinder)
        val binding = mViewBinding
        val recyclerView = binding.rvNetworkStatus
        // Measures all four labels as one string with the status text view's paint, giving the
        // combined width the labels need in a single row.
        val textWidth = (binding.tvNetworkStatus.paint.measureText(connectionGoodText + connectionPoorText + connectionBadText + connectionLostText))
        // Adds 64dp and 52dp of fixed space to the text width; at density 2 that is 232px, so
        // within the 520px inner width (260dp) the labels must total at most 288px to stay on one
        // row.
        val totalNeededWidth = DensityUtils.dpToPx(64f) + textWidth + DensityUtils.dpToPx(52f)

        // The inner width is the 300dp window minus 40dp, i.e. 260dp, and is only used for this
        // fit test.
        val dialogWidth = DensityUtils.dpToPx(DIALOG_WIDTH) - DensityUtils.dpToPx(DIALOG_PADDING)
        val isPopupWidthEnough = dialogWidth >= totalNeededWidth
        val layoutManager = if (isPopupWidthEnough) {
            // 如果空间够用，那么就单行，横向排列
            ExposeLinearLayoutManager(
                recyclerView.context,
                RecyclerView.HORIZONTAL,
                false,
            )
        } else {
            // Fallback when the labels do not fit: a two-column grid, so the four items form two
            // rows.
            object :
                GridLayoutManager(
                    recyclerView.context,
                    2,
                )
            {
                // Layout exceptions are swallowed
                override fun onLayoutCompleted(state: RecyclerView.State) {
                    try {
                        super.onLayoutCompleted(state)
                    } catch (th: Throwable) { }
                }

                override fun onLayoutChildren(recycler: RecyclerView.Recycler, state: RecyclerView.State) {
                    try {
                        super.onLayoutChildren(recycler, state)
                    } catch (th: Throwable) { }
                }
            }
        }

        recyclerView.setLayoutManager(
            layoutManager
        )
        recyclerView.setAdapter(adapter)
        recyclerView.addItemDecoration(SpacingDecoration())
        binding.tvTitle.setText(ResourceUtils.getString(R.string.live_streaming_network_connection_status_title))
        binding.tvContent.setText(ResourceUtils.getString(R.string.live_streaming_network_connection_status_content))
        binding.tvButton.setText(ResourceUtils.getString(R.string.live_streaming_network_connection_status_button))
        // The only button closes the dialog.
        binding.tvButton.setOnClickListener { dismiss() }


        // List order fixes display order from good to lost; in the grid, good and poor share the
        // first row.
        adapter.items = listOf(
            NetworkStatusItem(
                R.drawable.live_streaming_ic_network_status_good,
                connectionGoodText
            ),
            NetworkStatusItem(R.drawable.live_streaming_ic_network_status_poor, connectionPoorText),
            NetworkStatusItem(R.drawable.live_streaming_ic_network_status_bad, connectionBadText),
            NetworkStatusItem(R.drawable.live_streaming_ic_network_status_lost, connectionLostText)
        )

        return binding.root
    }

    override fun onStart() {
         super.onStart()
         dialog?.let { dialog ->
             val window = dialog.window
             window?.run {
                // Width is pinned to 300dp, matching the value used for the fit test, while height
                // wraps the content.
                setLayout(DensityUtils.dpToPx(DIALOG_WIDTH).toInt(), ViewGroup.LayoutParams.WRAP_CONTENT)
                setGravity(Gravity.CENTER)

                attributes?.let {
                    it.x = WindowManager.LayoutParams.WRAP_CONTENT
                    it.y = ViewGroup.LayoutParams.WRAP_CONTENT
                    it.dimAmount = 0.4f
                    // Assigning flags replaces the window's earlier flags with FLAG_DIM_BEHIND
                    // alone, which is what makes the 0.4 dimAmount take effect.
                    it.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND
                    // Writing the attributes back through the Window setter is what applies the
                    // changed values to the window.
                    this.attributes = it
                }
            }
        }
        dialog?.setCancelable(true)
        // Back key dismisses, but touches outside the window are ignored.
        dialog?.setCanceledOnTouchOutside(false)
    }

    /**
     * Adds an 8dp gap below every item, the last one included; the other sides keep the base class
     * offsets.
     */
    class SpacingDecoration: RecyclerView.ItemDecoration() {
        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {
            super.getItemOffsets(outRect, view, parent, state)
            outRect.bottom = DensityUtils.dpToPx(8f).toInt()
        }
    }

    companion object {
        private const val DEFAULT_VALUE = 0
        /**
         * Window width in dp, also used to derive the inner width for the row-or-grid decision.
         */
        private const val DIALOG_WIDTH = 300f
        private const val DIALOG_PADDING = 40f
    }
}
