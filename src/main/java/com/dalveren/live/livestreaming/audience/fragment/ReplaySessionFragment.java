package com.dalveren.live.livestreaming.audience.fragment;

/** A page of the live room that replays a session which ended. */
public abstract class ReplaySessionFragment extends SessionFragment {
}
