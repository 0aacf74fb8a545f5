/*
 * A javax.inject Provider, shared through INSTANCE, that builds a new MediaBrowserDataSource on
 * every get, so no two callers share one.
 */
package com.dalveren.app.ui.chat2.mediabrowser.data;

import javax.inject.Provider;

public final class MediaBrowserViewModelProvider implements Provider<MediaBrowserDataSource> {
    public static final MediaBrowserViewModelProvider INSTANCE = new MediaBrowserViewModelProvider();

    @Override
    public final MediaBrowserDataSource get() {
        return new MediaBrowserDataSource();
    }
}
