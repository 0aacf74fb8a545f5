/*
 * Stand-in for com.google.android.exoplayer2.extractor.wav.a, a name that the published library
 * holds under no such member (an R8-outlined arithmetic helper of the product's build):
 * b(value, factor, add, times) is (value * factor + add) * times (the category section's list height
 * from its text line height).
 */
package com.google.android.exoplayer2.extractor.wav;

public final class a {

    public static int b(int value, int factor, int add, int times) {
        return (value * factor + add) * times;
    }
}
