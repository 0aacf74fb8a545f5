package com.dalveren.sz.mmsplayer.autoplay;

/**
 * The place of a video in its page's list (section and row), by which the page's auto-play
 * control picks the video to play.
 */
public class AutoPlayControlIndexPath {
    public final int section;
    public final int row;

    public AutoPlayControlIndexPath(int section, int row) {
        this.section = section;
        this.row = row;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof AutoPlayControlIndexPath && ((AutoPlayControlIndexPath) other).section == section
                && ((AutoPlayControlIndexPath) other).row == row;
    }

    @Override
    public int hashCode() {
        return section * 31 + row;
    }

    @Override
    public String toString() {
        return section + ":" + row;
    }
}
