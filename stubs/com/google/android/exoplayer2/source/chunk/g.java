package com.google.android.exoplayer2.source.chunk;

/**
 * Stand-in for com.google.android.exoplayer2.source.chunk.g, a name that no published library holds
 * (obfuscated): the effect event the take page's tool panel parts hear; no built code reads its
 * members.
 */
public class g {
}
