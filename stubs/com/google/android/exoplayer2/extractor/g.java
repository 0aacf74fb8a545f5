/*
 * Stand-in for an obfuscated type that no published library holds: the result a detection task
 * hands its listener (the detect beans are such results).
 */
package com.google.android.exoplayer2.extractor;

public interface g {
}
