package com.dalveren.live.livestreaming.audience.viewmodel;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ViewModelProvider;

import com.dalveren.live.livestreaming.audience.follow.FollowStatusViewModel;
import com.dalveren.live.livestreaming.audience.follow.FollowViewModel;

/** The view models of a room's page, kept for as long as the page, and the owner whose view observes them. */
public class AudienceViewModelProvider {
    public final Fragment fragment;

    public AudienceViewModelProvider(Fragment fragment) {
        this.fragment = fragment;
    }

    public FollowStatusViewModel getFollowStatusViewModel() {
        return new ViewModelProvider(fragment).get(FollowStatusViewModel.class);
    }

    public FollowViewModel getFollowViewModel() {
        return new ViewModelProvider(fragment).get(FollowViewModel.class);
    }

    public LifecycleOwner getLifecycleOwner() {
        return fragment.getViewLifecycleOwner();
    }
}
