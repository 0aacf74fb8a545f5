package com.dalveren.live.livestreaming.audience.fragment;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.dalveren.live.livestreaming.audience.activity.AudienceBaseActivity;
import com.dalveren.live.livestreaming.audience.view.viewpager.CubePageItem;

/** A page of the room's pager that shows one session, given as the argument {@link #ARG_SESSION_ID}. */
public abstract class SessionFragment extends Fragment implements CubePageItem {
    public static final String ARG_SESSION_ID = "session_id";

    /** The room page this session is shown in. */
    public AudienceBaseActivity sessionActivity;
    /** The session's streamer, once its data has come. */
    public long sessionData;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        sessionActivity = context instanceof AudienceBaseActivity ? (AudienceBaseActivity) context : null;
    }

    @Override
    public long getSessionId() {
        Bundle args = getArguments();
        return args != null ? args.getLong(ARG_SESSION_ID) : 0L;
    }
}
