package com.dalveren.app.opa.presentation.ui

import android.view.View
import androidx.lifecycle.Observer
import com.dalveren.app.opa.domain.model.ProductModel
import com.dalveren.chat.sdk.ui.util.ExceptionReporter
import com.dalveren.luban.base.logger.LLog
import kotlin.jvm.internal.Ref

/**
 * The first page's products; [shownRef] holds the list shown, [shownBeforeRef] whether a list was
 * shown before, so that a list loaded again starts at the top.
 */
class ProductDataObserver(
    private val activity: OpalpActivity,
    private val shownRef: Ref.ObjectRef<Any?>,
    private val shownBeforeRef: Ref.ObjectRef<Any?>
) : Observer<List<ProductModel>> {
    override fun onChanged(value: List<ProductModel>) {
        if (shownRef.element === value) return
        shownRef.element = value
        activity.adapter.setItems(value)
        if (shownBeforeRef.element == true) activity.getRecyclerViewView().scrollToPosition(0)
        shownBeforeRef.element = true
    }
}

class MainProductObserver(private val activity: OpalpActivity) : Observer<ProductModel> {
    override fun onChanged(value: ProductModel) {
        activity.adapter.setMainProduct(value)
        activity.mainProductShown = true
    }
}

class TitleObserver(private val activity: OpalpActivity) : Observer<String> {
    override fun onChanged(value: String) {
        activity.title = value
    }
}

/** A failed load shows the error page. */
class ErrorObserver(private val activity: OpalpActivity) : Observer<Throwable> {
    override fun onChanged(value: Throwable) {
        ExceptionReporter.report(value)
        activity.getNoResultViewView().visibility = View.VISIBLE
    }
}

class MoreDataObserver(private val activity: OpalpActivity) : Observer<List<ProductModel>> {
    override fun onChanged(value: List<ProductModel>) {
        activity.adapter.addItems(value)
    }
}

/** The number of pages loaded. */
class PageObserver(private val activity: OpalpActivity) : Observer<Int> {
    override fun onChanged(value: Int) {
        activity.loadCount = value + 1
    }
}

/** A first page with no main product shows the error page. */
class ResultObserver(private val activity: OpalpActivity) : Observer<Boolean> {
    override fun onChanged(value: Boolean) {
        if (!value) activity.getNoResultViewView().visibility = View.VISIBLE
    }
}

class CartObserver(private val activity: OpalpActivity) : Observer<Int> {
    override fun onChanged(value: Int) {
        activity.getCartBadgeUi().setNumber(value)
    }
}

class RefreshObserver(private val activity: OpalpActivity) : Observer<Boolean> {
    override fun onChanged(value: Boolean) {
        activity.getSwipeRefreshLayoutView().isRefreshing = value
    }
}

class EndObserver(private val activity: OpalpActivity) : Observer<Boolean> {
    override fun onChanged(value: Boolean) {
        activity.adapter.setEnd(value)
    }
}

/** The skeleton shows while the main product loads. */
class LoadingObserver(private val activity: OpalpActivity) : Observer<Boolean> {
    override fun onChanged(value: Boolean) {
        activity.mainProductLoading = value
        activity.getLoadingViewView().visibility = if (value) View.VISIBLE else View.GONE
    }
}

class ImpressionObserver(private val activity: OpalpActivity) : Observer<Int> {
    override fun onChanged(value: Int) {
        LLog.log("OpalpActivity", "products seen: $value")
    }
}
