package com.dalveren.sz.mediasdk.trim;

/** While the stitch guide shows, the strip's play line stands still. */
final class SeekBarPostRunnable implements Runnable {
    private final RangeSeekBarView seekBarView;

    SeekBarPostRunnable(RangeSeekBarView seekBarView) {
        this.seekBarView = seekBarView;
    }

    @Override
    public void run() {
        seekBarView.pause();
        seekBarView.invalidate();
    }
}
