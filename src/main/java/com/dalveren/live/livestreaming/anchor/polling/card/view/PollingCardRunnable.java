/*
 * Meant to be posted to the main thread; it sets the adapter's loading flag and redraws the whole
 * list, but only when an adapter exists and the flag really changes.
 */
package com.dalveren.live.livestreaming.anchor.polling.card.view;

/** Shows or hides the options' loading row on the main thread. */
public final class PollingCardRunnable implements Runnable {
    private final LiveStreamingAnchorPollingCardView cardView;
    private final boolean isLoading;

    public PollingCardRunnable(LiveStreamingAnchorPollingCardView cardView, boolean isLoading) {
        this.cardView = cardView;
        this.isLoading = isLoading;
    }

    @Override
    public void run() {
        // Skipping an unchanged flag avoids a full redraw on every post.
        if (cardView.adapter != null && cardView.adapter.loadingMore != isLoading) {
            cardView.adapter.loadingMore = isLoading;
            cardView.adapter.notifyDataSetChanged();
        }
    }
}
