package com.dalveren.live.livestreaming.audience.anchorinfo;

import com.dalveren.live.livestreaming.audience.follow.FollowState;

/** The follow tap of a logged-in viewer: the button loads while the follow goes to the server. */
final class FollowClickAction implements Runnable {
    private final AudienceInfoView view;

    FollowClickAction(AudienceInfoView view) {
        this.view = view;
    }

    @Override
    public void run() {
        if (view.userInfo == null || view.followViewModel == null || view.viewModel == null) {
            return;
        }
        view.setFollowingStatus(FollowState.LOADING);
        view.followViewModel.follow(view.userInfo.getShopId(), view.viewModel);
    }
}
