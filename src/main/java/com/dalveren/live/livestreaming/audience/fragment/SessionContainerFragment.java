package com.dalveren.live.livestreaming.audience.fragment;

import androidx.fragment.app.Fragment;

import com.dalveren.live.livestreaming.audience.view.viewpager.CubePageItem;

/** A pager page that holds session pages of its own and shows one of them. */
public abstract class SessionContainerFragment extends Fragment implements CubePageItem {
    public SessionFragment currentSessionFragment;

    public SessionFragment getCurrentSessionFragment() {
        return currentSessionFragment;
    }

    @Override
    public long getSessionId() {
        return currentSessionFragment != null ? currentSessionFragment.getSessionId() : 0L;
    }
}
