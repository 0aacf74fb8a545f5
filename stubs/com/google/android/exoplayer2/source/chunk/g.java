package com.google.android.exoplayer2.source.chunk;

/**
 * Stand-in for com.google.android.exoplayer2.source.chunk.g, a name that no published library holds
 * (obfuscated): the effect event the take page's tool panel parts hear: the magic applied ({@code c},
 * null for none) and whether the user chose it ({@code b}).
 */
public class g {
    @androidx.annotation.Nullable
    public final Object c;
    public final boolean b;
    /** The same flag as {@code b}, under the name the older take-page tools read. */
    public final boolean b_4;

    public g(@androidx.annotation.Nullable Object c, boolean b) {
        this.c = c;
        this.b = b;
        this.b_4 = b;
    }
}
