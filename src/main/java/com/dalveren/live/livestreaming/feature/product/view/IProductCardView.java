package com.dalveren.live.livestreaming.feature.product.view;

import android.view.View;

import androidx.annotation.NonNull;

import com.dalveren.live.livestreaming.feature.product.data.ProductInfoEntity;

/** A product card of the room: its product, its loading and retry states and its taps. */
public interface IProductCardView {
    void setItemClickListener(@NonNull View.OnClickListener clickListener);

    void setCloseClickListener(@NonNull View.OnClickListener clickListener);

    void setRetryClickListener(@NonNull View.OnClickListener clickListener);

    void setTitleName(@NonNull CharSequence name);

    void bindProduct(@NonNull ProductInfoEntity info);

    void showLoading();

    void showLoadRetry();

    void setUpdateCardDataListener(@NonNull UpdateCardDataListener listener);
}
