/*
 * Stand-in for an R8-renamed ExoPlayer class that the published exoplayer has under its own name:
 * the audio attributes.
 */
package com.google.android.exoplayer2.audio;

public class d {
}
