package com.dalveren.live.livestreaming.audience.fragment;

/** A viewer's page of a live session. */
public abstract class AudienceLiveFragment extends AudienceBaseFragment {
    /** The live pages share nothing that outlives their room here, so closing the room releases nothing. */
    public static void release() {
    }
}
