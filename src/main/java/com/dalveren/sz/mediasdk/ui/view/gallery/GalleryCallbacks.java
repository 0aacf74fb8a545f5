package com.dalveren.sz.mediasdk.ui.view.gallery;

/**
 * The gallery pages' callbacks to their host.
 */
public final class GalleryCallbacks {
    private GalleryCallbacks() {
    }

    /** Asked for more media when a gallery page is scrolled to its end. */
    public interface LoadMoreListener {
        void onLoadMore();
    }
}
