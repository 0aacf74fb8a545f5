/*
 * Stand-in for an R8-renamed ExoPlayer class that the published exoplayer has under its own name:
 * the download manager; a is ExoPlayer's DownloadManager, which does the work.
 */
package com.google.android.exoplayer2.offline;

public final class g {
    public final DownloadManager a;

    public g(DownloadManager a) {
        this.a = a;
    }
}
