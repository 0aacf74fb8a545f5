/*
 * Robolectric test of the load-more footer. It binds one BaseCell three times, each time with a
 * different LoadState id under the "isLoading" extra, and checks the footer and spinner visibility
 * after each bind.
 */
package com.dalveren.app.ui.notification.views

import android.view.ContextThemeWrapper
import android.view.View
import com.dalveren.leego.structure.BaseCell
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class LoadMoreViewTest {

    @Test
    fun cellLoadStateShowsTheSpinnerTheEndOrNothing() {
        val context = ContextThemeWrapper(RuntimeEnvironment.getApplication(),
            com.google.android.material.R.style.Theme_MaterialComponents_Light)
        val view = LoadMoreView(context)
        // Before any bind, the footer is hidden.
        assertEquals(View.GONE, view.visibility)
        val cell = BaseCell<Any>()

        // The same cell is reused, so each put replaces the previous state before postBindView
        // reads it.
        cell.extras.put("isLoading", LoadMoreView.LoadState.LOADING.getId())
        view.postBindView(cell)
        assertEquals(View.VISIBLE, view.visibility)
        assertEquals(View.VISIBLE, view.progressIndicator.visibility)

        // LOADING shows the footer and spinner, FINISH keeps the footer but hides the spinner, and
        // NOT_LOADING hides the whole footer.
        cell.extras.put("isLoading", LoadMoreView.LoadState.FINISH.getId())
        view.postBindView(cell)
        assertEquals(View.VISIBLE, view.visibility)
        assertEquals(View.GONE, view.progressIndicator.visibility)

        cell.extras.put("isLoading", LoadMoreView.LoadState.NOT_LOADING.getId())
        view.postBindView(cell)
        assertEquals(View.GONE, view.visibility)
    }
}
