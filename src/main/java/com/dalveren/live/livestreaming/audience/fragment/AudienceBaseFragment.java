package com.dalveren.live.livestreaming.audience.fragment;

/** A viewer's session page, live or replayed: it knows its place in the pager. */
public abstract class AudienceBaseFragment extends AudienceSessionFragment {
    public int position;

    /** A product clip to show, as the JSON the page was sent; a page without clips ignores it. */
    public void onClipJson(String clipJson) {
    }

    public void updatePosition(int position) {
        this.position = position;
    }
}
