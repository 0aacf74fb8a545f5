/*
 * Fetches the products to auto-show for an order, either at once or after the configured refresh
 * interval on the main thread. The decision reads the audience fragment through callback: an open
 * product or ask-host dialog on a ready view, or a not-ready or empty product list, defers the
 * request. Deferred requests wait on mainHandler until they run or cancelPendingShow clears them.
 */
package com.dalveren.live.livestreaming.feature.product;

import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.MutableLiveData;

import com.dalveren.live.livestreaming.audience.fragment.AudienceSessionFragment;
import com.dalveren.live.livestreaming.base.mvvm.BaseRepository;
import com.dalveren.live.livestreaming.base.mvvm.LoadState;
import com.dalveren.live.livestreaming.base.network.NetworkRequestHelper;
import com.dalveren.live.livestreaming.feature.askhost.dialog.AskHostDialog;
import com.dalveren.live.livestreaming.feature.product.network.ProductService;
import com.dalveren.live.livestreaming.feature.product.view.optimization.dialog.ProductOptimizationDialog;
import com.dalveren.live.livestreaming.network.service.ServiceFactory;
import com.dalveren.live.livestreaming.util.LiveContextHolder;

public final class AutoShowProductRepository extends BaseRepository {

    public final ProductService productService = ServiceFactory.create(ProductService.class);
    public AutoShowCallback callback;

    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    public long delayStartTime;
    public int currentPage = 1;

    public AutoShowProductRepository(MutableLiveData<LoadState> stateLiveData) {
        super();
    }

    public final void requestAutoShowProducts(MutableLiveData<LoadState> refreshLiveData, long orderId, long startTime, int orderByDesc) {
        final boolean shouldDelay = shouldDelayExecution();
        if (shouldDelay) {
            // The interval is in seconds and converted to milliseconds, so a setting of 5 waits
            // 5000 ms.
            final long delay = LiveContextHolder.getInstance().getLiveConfig().getRefreshInterval() * 1000;
            mainHandler.postDelayed(new DelayedRequest(this, refreshLiveData, orderId, orderByDesc), delay);
            // DelayedRequest is not given startTime, so it is kept on the repository for the
            // deferred call.
            delayStartTime = startTime;
        } else {
            doRequest(refreshLiveData, orderId, startTime, orderByDesc);
        }
    }

    // Postpone while a dialog is open on a ready view, or while the product list is empty
    private boolean shouldDelayExecution() {
        if (callback == null) {
            return false;
        }
        // callback must be the fragment's AutoShowProductCallback; any other implementation fails
        // this cast.
        final AudienceSessionFragment fragment = ((AudienceSessionFragment.AutoShowProductCallback) callback).this$0;
        final ProductOptimizationDialog optimizationDialog = fragment.productOptimizationDialog;
        // A dialog counts only while it is showing and its targetId is not -1.
        boolean dialogShowing = optimizationDialog != null && optimizationDialog.isShowing
                && optimizationDialog.targetId != -1L;
        if (!dialogShowing) {
            final AskHostDialog askHostDialog = fragment.askHostDialog;
            dialogShowing = askHostDialog != null && askHostDialog.isShowing && askHostDialog.targetId != -1L;
        }
        final boolean viewReady = fragment.isViewReady;
        if (viewReady && dialogShowing) {
            return true;
        }
        // A view that is not ready counts as zero products and so defers too; a ready view with no
        // dialog and 3 products requests immediately.
        final int productCount = viewReady ? fragment.binding.productView.getProductItemCount() : 0;
        return productCount <= 0;
    }

    private void doRequest(MutableLiveData<LoadState> refreshLiveData, long orderId, long startTime, int orderByDesc) {
        // Asks for up to 50 products; the success and error callbacks receive the order id, live
        // data and sort flag but not startTime.
        NetworkRequestHelper.getSimpleRequest(this,
                productService.getAutoShowProducts(orderId, startTime, 50L),
                new SuccessCallback(this, orderId, refreshLiveData, orderByDesc),
                new ErrorCallback(this, refreshLiveData, orderId, orderByDesc)
        );
    }

    public final void cancelPendingShow() {
        // Passing null drops every runnable and message queued on mainHandler, including deferred
        // requests.
        mainHandler.removeCallbacksAndMessages(null);
    }

    public interface AutoShowCallback {
    }
}
