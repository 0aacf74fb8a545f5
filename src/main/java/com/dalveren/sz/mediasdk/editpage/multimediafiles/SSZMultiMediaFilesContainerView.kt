/*
 * Shows a model's media files as swipeable pages in a ViewPager. setViewModel builds the pager
 * from the model's dataSource and resets currentIndex. A page change listener receives both the
 * pager and this view. setupObserver passes enhance and filter updates from the model to the page
 * at currentIndex. Those observers live on the hosting FragmentActivity's lifecycle.
 */
package com.dalveren.sz.mediasdk.editpage.multimediafiles

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

import androidx.fragment.app.FragmentActivity
import androidx.viewpager.widget.ViewPager

import com.dalveren.br.R
import com.dalveren.sz.mediasdk.editpage.SSZEditPageViewModel

/**
 * 多媒体文件预览
 */
class SSZMultiMediaFilesContainerView(context: Context, attrs: AttributeSet) :
    FrameLayout(context, attrs) {
    companion object {
        const val DEFAULT_INDEX = 0
    }

    private var pagerAdapter: MediaFilesPagerAdapter? = null

    private var viewModel: SSZEditPageViewModel? = null
    /**
     * This remembers which model already has observers. Passing the same model to setViewModel
     * again does not add duplicate observers, while a different model gets its own set.
     */
    private var observedModel: SSZEditPageViewModel? = null
    /**
     * The observers read this to choose which page gets an update. setViewModel resets it to
     * DEFAULT_INDEX each time it rebuilds the pager.
     */
    var currentIndex: Int = 0

    private fun setupObserver(model: SSZEditPageViewModel) {
        // If the context is not a FragmentActivity, no observers are added and observedModel is
        // left as it was.
        val owner = context as? FragmentActivity ?: return
        if (model === observedModel) return
        observedModel = model

        model.enhanceUpdateState
            .observe(owner) {
                // If there is no adapter, no item at currentIndex, or no callback on that item,
                // the update is dropped.
                pagerAdapter?.getItem(currentIndex)?.onEnhance?.invoke(it)
            }

        model.filterUpdateState
            .observe(owner) {
                pagerAdapter?.getItem(currentIndex)?.onFilter?.invoke(it)
            }
    }


    /**
     * Each call with a data source discards existing children and installs a fresh ViewPager and
     * adapter. setupObserver binds observers only once per view model.
     */
    fun setViewModel(viewModel: SSZEditPageViewModel?) {
        this.viewModel = viewModel

        // If dataSource is null, the existing pager and adapter stay as they are, but observers
        // are still set up below.
        viewModel?.dataSource?.let { dataSource ->
            if (context is FragmentActivity) {
                val pager = ViewPager(context)
                pager.id = R.id.view_pager_id
                if (childCount > 0) {
                    removeAllViews()
                }
                addView(pager)
                pagerAdapter = MediaFilesPagerAdapter(
                    (context as FragmentActivity).supportFragmentManager,
                    viewModel?.jobId ?: "",
                    viewModel
                ).also {
                    // The adapter gets its own ArrayList copy, so it is not holding the model's
                    // collection object.
                    it.setData(ArrayList(dataSource))
                }
                pager.adapter = pagerAdapter
                currentIndex = DEFAULT_INDEX
                pager.addOnPageChangeListener(MediaFilesPageChangeListener(pager, this))
            }
        }

        viewModel?.let {
            setupObserver(it)
        }
    }

    fun getViewModel(): SSZEditPageViewModel? {
        return viewModel
    }
}
