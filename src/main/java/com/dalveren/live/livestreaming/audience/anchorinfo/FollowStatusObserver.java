package com.dalveren.live.livestreaming.audience.anchorinfo;

import androidx.lifecycle.Observer;

import com.dalveren.live.livestreaming.audience.follow.FollowState;
import com.dalveren.live.livestreaming.audience.follow.entity.FollowStatusEntity;
import com.dalveren.live.livestreaming.audience.viewmodel.AudienceViewModelProvider;

/**
 * Shows the follow status the server gave on the info view: followed (just now after a tap on the button, or
 * before), not followed, or unknown.
 */
final class FollowStatusObserver implements Observer<FollowStatusEntity> {
    private final AudienceInfoView view;

    FollowStatusObserver(AudienceInfoView view, AudienceViewModelProvider provider) {
        this.view = view;
        view.followViewModel = provider.getFollowViewModel();
    }

    @Override
    public void onChanged(FollowStatusEntity status) {
        view.followStatus = status;
        if (status == null || status.isFollowed() == null) {
            view.resetFollowState();
        } else if (status.isFollowed()) {
            boolean tapped = view.followingStatus == FollowState.LOADING;
            view.setFollowingStatus(tapped ? FollowState.FOLLOWING : FollowState.FOLLOWED);
            if (tapped && view.infoClickListener != null) {
                view.infoClickListener.onFollowed();
            }
        } else {
            view.setFollowingStatus(FollowState.NOT_FOLLOW);
        }
    }
}
