package com.dalveren.android.pluginchat.ui.product;

import android.view.View;

import com.dalveren.br.R;
import com.dalveren.live.livestreaming.anchor.view.LivePageBottomView;
import com.dalveren.live.livestreaming.util.ResourceUtils;
import com.dalveren.live.livestreaming.util.ToastUtils;

/**
 * One click listener for several owners, told apart by a case number, as the compiler merges click lambdas.
 * Case 5: the streamer's "notify followers" box when the notice quota is used up says so. Cases whose
 * owners are not built do nothing.
 */
public final class ProductClickListener implements View.OnClickListener {
    private final Object owner;
    private final int type;

    public ProductClickListener(Object owner, int type) {
        this.owner = owner;
        this.type = type;
    }

    @Override
    public void onClick(View v) {
        if (type == 5) {
            ToastUtils.showShortToast(((LivePageBottomView) owner).getContext(),
                    ResourceUtils.getString(R.string.live_streaming_notify_quota_used_up));
        }
    }
}
