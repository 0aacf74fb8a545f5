/*
 * Stand-in for an R8-renamed ExoPlayer class that the published exoplayer has under its own name:
 * a group of subtitle cues.
 */
package com.google.android.exoplayer2.text;

public class c {
}
