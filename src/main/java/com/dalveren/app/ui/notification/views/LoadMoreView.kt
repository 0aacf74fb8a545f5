/*
 * Shows a progress footer for a list, hidden until bound. postBindView maps the cell's isLoading
 * integer onto LoadState ids to show it with a spinner, show it without one, or hide it.
 */
package com.dalveren.app.ui.notification.views

import android.content.Context
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.annotation.Keep
import androidx.core.view.isVisible
import com.google.android.material.progressindicator.CircularProgressIndicator
import com.dalveren.br.R
import com.dalveren.leego.structure.BaseCell
import com.dalveren.leego.structure.view.ITangramViewLifeCycle

class LoadMoreView @Keep constructor(context: Context) : FrameLayout(context),
    ITangramViewLifeCycle {

    /**
     * Each id is the integer compared against the cell's isLoading parameter.
     */
    enum class LoadState(private val id: Int) {
        LOADING(1), NOT_LOADING(2), FINISH(3);

        fun getId() = id
    }

    var progressIndicator: CircularProgressIndicator

    init {
        layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)

        inflate(context, R.layout.load_more_layout, this)
        progressIndicator = findViewById(R.id.loading)
        isVisible = false
    }

    /**
     * Shows both the footer and the spinner; postBindView calls it for LOADING.
     */
    fun showLoading() {
        isVisible = true
        progressIndicator.isVisible = true
    }

    override fun cellInited(cell: BaseCell<*>?) {
    }

    override fun postBindView(cell: BaseCell<*>?) {
        cell ?: return
        val loadState = cell.optIntParam("isLoading")
        when (loadState) {
            LoadState.LOADING.getId() -> showLoading()
            // FINISH keeps the footer visible but hides the spinner.
            LoadState.FINISH.getId() -> {
                isVisible = true
                progressIndicator.isVisible = false
            }
            else -> {
                isVisible = false
            }
        }
    }

    override fun postUnBindView(cell: BaseCell<*>?) {
    }
}
