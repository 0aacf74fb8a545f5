/*
 * Stand-in for com.google.android.exoplayer2.upstream.l, an R8 name of the product's build that no
 * published ExoPlayer holds: the data source the MMC player reads a stream through, ExoPlayer's
 * DataSource.
 */
package com.google.android.exoplayer2.upstream;

public interface l extends DataSource {
}
