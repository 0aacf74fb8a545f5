/*
 * Stand-in for an R8-renamed ExoPlayer class that the published exoplayer has under its own name:
 * the output of subtitle cues.
 */
package com.google.android.exoplayer2.text;

import java.util.List;

public interface m {
    void o(List<Cue> cues);

    void u(CueGroup cueGroup);
}
