/*
 * Stand-in for an R8-renamed ExoPlayer class that the published exoplayer has under its own name:
 * the video size.
 */
package com.google.android.exoplayer2.video;

/** a: width, b: height, c: rotation in degrees, d: pixel width to height ratio. */
public class r {
    public int a;
    public int b;
    public int c;
    public float d = 1f;
}
