package com.dalveren.live.livestreaming.audience.fragment;

import androidx.fragment.app.Fragment;

import com.dalveren.live.livestreaming.audience.view.viewpager.CubePageItem;

/** A pager page that holds a live or replay page of its own ({@link #lsFragment}). */
public abstract class AudienceTabFragment extends Fragment implements CubePageItem {
    public AudienceBaseFragment lsFragment;

    @Override
    public long getSessionId() {
        return lsFragment != null ? lsFragment.getSessionId() : 0L;
    }
}
