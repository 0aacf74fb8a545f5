/*
 * Stand-in for the image library's obfuscated com.bumptech.glide.i, which no published Glide
 * holds: a() answers the shared request tracker (q.a.a), called before the tracker is told of a
 * request.
 */
package com.bumptech.glide;

import com.bumptech.glide.q.a;

public final class i {
    public static q a() {
        return a.a;
    }
}
