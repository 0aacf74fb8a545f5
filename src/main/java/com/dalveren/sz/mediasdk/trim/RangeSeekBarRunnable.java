package com.dalveren.sz.mediasdk.trim;

/** Once the strip is laid out, the seek bar draws the span it was given. */
public final class RangeSeekBarRunnable implements Runnable {
    private final RangeSeekBarView seekBarView;

    public RangeSeekBarRunnable(RangeSeekBarView seekBarView) {
        this.seekBarView = seekBarView;
    }

    @Override
    public void run() {
        seekBarView.invalidate();
    }
}
