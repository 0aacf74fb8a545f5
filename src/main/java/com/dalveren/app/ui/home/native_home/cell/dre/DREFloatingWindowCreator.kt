/*
 * Builds one floating DRE cell per home container and caches it as a tag on parentView, so later
 * create calls return that same cell rather than a new one. Set lifeCycleObserver and parentView
 * before calling create. getContainer reads the cached cell. destroyDREView destroys the cell,
 * clears the tag and drops parentView. Failures are wrapped in an Exception named after the method
 * and passed to b.g, with a toast when b.g returns false.
 */
package com.dalveren.app.ui.home.native_home.cell.dre

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.b
import com.dalveren.app.tracking.splogger.helper.SpLoggerHelper
import com.dalveren.app.ui.home.native_home.HomeLifeCycleObserver
import com.dalveren.app.ui.home.native_home.cell.DRENativeCell
import com.dalveren.br.R
import com.dalveren.leego.structure.viewcreator.ViewHolderCreator
import com.dalveren.leego.utils.ToastUtils

class DREFloatingWindowCreator :
    ViewHolderCreator<DREFloatingWindowCreator.ViewHolder, View>(0, ViewHolder::class.java, View::class.java) {

    /**
     * Must be assigned before create runs; reading it unset throws, and create then catches that
     * and returns an empty View.
     */
    lateinit var lifeCycleObserver: HomeLifeCycleObserver
    /**
     * Holds the cache tag; while it is null, create builds a fresh uncached cell on every call and
     * destroyDREView does nothing.
     */
    var parentView: ViewGroup? = null

    class ViewHolder(context: Context) : ViewHolderCreator.ViewHolder(context) {
        private var viewHolder: View? = null
        override fun onRootViewCreated(viewHolder: View) {
            this.viewHolder = viewHolder
        }
    }

    override fun create(context: Context, parent: ViewGroup?): View {
        try {
            // Reuse the floating view cached on the parent, detaching it from its old parent
            val existView = parentView?.getTag(R.id.rn_floating_window) as? ViewGroup
            // Detaching first is needed because Android refuses to add a view that still has a
            // parent to another container.
            if (existView != null) {
                (existView.parent as? ViewGroup)?.removeView(existView)
                return existView
            }
            val dreNativeCell = DRENativeCell(context)
            dreNativeCell.homeViewLifeCycleObserver = lifeCycleObserver
            // The observer is assigned before registration so the cell registers against the home
            // lifecycle it was given.
            dreNativeCell.registerViewLifeCycle()
            dreNativeCell.setTag(R.id.tag_float_layout_helper_dre, true)
            // Caching here, before returning, is what lets the next create take the reuse branch
            // above.
            parentView?.setTag(R.id.rn_floating_window, dreNativeCell)
            // Attach a view holder to the cell under the Tangram view holder tag
            val viewHolder = ViewHolder(context)
            viewHolder.onRootViewCreated(dreNativeCell)
            dreNativeCell.setTag(R.id.TANGRAM_VIEW_HOLDER_TAG, viewHolder)

            return dreNativeCell

        } catch (e: Throwable) {
            val ex = Exception("DREFloatingWindowCreator#create", e)
            if (!b.g(SpLoggerHelper.instance, ex, ex)) {
                ToastUtils.showIfNotPublic(ex.toString())
            }
        }
        // Reached only after a caught failure, so callers always get a non-null view.
        return View(context)
    }

    /** The floating cell kept for parentView, once made. */
    fun getContainer(): View? = parentView?.getTag(R.id.rn_floating_window) as? View

    fun destroyDREView() {
        try {
            (parentView?.getTag(R.id.rn_floating_window) as? DRENativeCell)?.onDestroy()
            parentView?.setTag(R.id.rn_floating_window, null)
            parentView = null
        } catch (e: Throwable) {
            val ex = Exception("DREFloatingWindowCreator#destroyDREView", e)
            if (!b.g(SpLoggerHelper.instance, ex, ex)) {
                ToastUtils.showIfNotPublic(ex.toString())
            }
        }
    }
}
