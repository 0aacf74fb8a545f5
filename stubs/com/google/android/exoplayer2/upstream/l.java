/*
 * Stand-in for com.google.android.exoplayer2.upstream.l, an R8-merged name of the product's build
 * that no published ExoPlayer holds: a data source (ExoPlayer's DataSource) and, as l.a, a factory
 * of data sources.
 */
package com.google.android.exoplayer2.upstream;

public interface l extends DataSource {

    interface a extends DataSource.Factory {
    }
}
