/*
 * Subclass of MediaBrowserViewModel that adds and overrides nothing.
 */
package com.dalveren.app.ui.chat2.mediabrowser.viewmodel;

public final class MediaBrowserDefaultViewModel extends MediaBrowserViewModel {
}
