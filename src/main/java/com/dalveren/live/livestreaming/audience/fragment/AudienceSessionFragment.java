package com.dalveren.live.livestreaming.audience.fragment;

/** A session page the viewer watches. */
public abstract class AudienceSessionFragment extends SessionFragment {
}
