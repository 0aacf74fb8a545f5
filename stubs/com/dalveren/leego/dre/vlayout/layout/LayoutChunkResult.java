package com.dalveren.leego.dre.vlayout.layout;

/** Stand-in for the vlayout virtual layout library that the leego renderer embeds (a renderer, not rebuilt here): what one layout step consumed. */
public class LayoutChunkResult {
    public int mConsumed;
    public boolean mFinished;
}
