package com.dalveren.live.livestreaming.feature.product.view;

import android.view.View;

import com.dalveren.br.R;
import com.dalveren.live.livestreaming.feature.product.task.ShowProductTask;
import com.dalveren.live.livestreaming.util.ResourceUtils;
import com.dalveren.live.livestreaming.util.ToastUtils;
import com.dalveren.live.network.NetworkException;

/**
 * The server's answer to the card's close, on the main thread: the close button comes back in place of the spinner; the card
 * shows no product once the server took it off, and says so when it could not.
 */
final class ProductCloseCallback implements ShowProductTask.Callback {
    private final AnchorProductShowView view;

    ProductCloseCallback(AnchorProductShowView view) {
        this.view = view;
    }

    @Override
    public void onSuccess() {
        view.post(() -> {
            view.loadingProgress.setVisibility(View.GONE);
            view.closeButton.setVisibility(View.VISIBLE);
            view.bindProduct(null);
        });
    }

    @Override
    public void onFailure(NetworkException error) {
        view.post(() -> {
            view.loadingProgress.setVisibility(View.GONE);
            view.closeButton.setVisibility(View.VISIBLE);
            ToastUtils.showStyledNormalToast(view.getContext(),
                ResourceUtils.getString(R.string.live_streaming_product_close_failed), false);
        });
    }
}
