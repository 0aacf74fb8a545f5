package com.dalveren.sz.mediasdk.trim;

/** Lays the range bar out again once it is measured, so that its handles stand at their values. */
public final class ThumbLayoutRunnable implements Runnable {
    private final SSZMultipleRangeSeekBaView seekBar;

    public ThumbLayoutRunnable(SSZMultipleRangeSeekBaView seekBar) {
        this.seekBar = seekBar;
    }

    @Override
    public void run() {
        seekBar.refreshSelectedValues();
        seekBar.requestLayout();
        seekBar.invalidate();
    }
}
