package com.dalveren.sz.mediasdk.ui.view;

/** Drives the record button's progress: the recorded length, against the minimum and maximum. */
public class RecordProgressController {

    /** Told of each recorded length. */
    public interface Listener {
        void onProgressChanged(int progress);
    }

    public final RecordProgressBar progressView;
    public int minDuration;
    public Listener listener;

    public RecordProgressController(RecordProgressBar progressView) {
        this.progressView = progressView;
    }

    /** The recorded length in ms, kept within the bar's maximum. */
    public void setProgress(int progress) {
        int value = Math.max(0, Math.min(progress, progressView.maxProgress));
        progressView.setProgress(value);
        if (listener != null) {
            listener.onProgressChanged(value);
        }
    }
}
