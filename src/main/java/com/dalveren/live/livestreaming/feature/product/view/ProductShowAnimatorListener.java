package com.dalveren.live.livestreaming.feature.product.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

/**
 * The shown-product card's animations: a switch shows the new product at its turn (half height), a
 * disappearance hides the card at its end, and an animation asked for while another ran plays next.
 */
final class ProductShowAnimatorListener extends AnimatorListenerAdapter {
    private final AudienceProductShowView view;

    ProductShowAnimatorListener(AudienceProductShowView view) {
        this.view = view;
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
        if (view.animationState == AudienceProductShowView.AnimationState.Switch) {
            view.loadProductImage(view.imageUrl);
            view.bindProductInfo();
        }
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        AudienceProductShowView.AnimationState ended = view.animationState;
        view.animationState = AudienceProductShowView.AnimationState.None;
        if (ended == AudienceProductShowView.AnimationState.Appear) {
            view.bindProductInfo();
        } else if (ended == AudienceProductShowView.AnimationState.DisAppear) {
            view.productLayout.setVisibility(View.GONE);
            view.productLayout.setScaleY(1f);
        }
        AudienceProductShowView.AnimationState next = view.pendingAnimationState;
        view.pendingAnimationState = AudienceProductShowView.AnimationState.None;
        if (next != AudienceProductShowView.AnimationState.None) {
            view.startAnimation(next);
        }
    }
}
