package com.dalveren.sz.mediasdk.trim;

/** The top bar's close and next (or done) go to the trim view's listener, the page. */
final class TrimTopViewCallback implements MediaTrimTopView.TopViewCallback {
    private final SSZMediaTrimView trimView;

    TrimTopViewCallback(SSZMediaTrimView trimView) {
        this.trimView = trimView;
    }

    @Override
    public void close() {
        if (trimView.trimViewListener != null) {
            trimView.trimViewListener.onClose();
        }
    }

    @Override
    public void onNext() {
        if (trimView.trimViewListener != null) {
            trimView.trimViewListener.onNext();
        }
    }
}
