package com.dalveren.live.livestreaming.feature.panel.view;

/** The listener that an {@link AutoLoadRefreshLayout} holds for loading its list's next page. */
public interface AutoLoadListener {
}
