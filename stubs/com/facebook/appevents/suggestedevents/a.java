/*
 * Stand-in for an obfuscated class that no published library holds (named by the code as
 * com.facebook.appevents.suggestedevents.a): the task the MMS player's init dispatches last. What
 * it ran is not in the tree; it does nothing.
 */
package com.facebook.appevents.suggestedevents;

public final class a {
    public static final Runnable i = () -> {
    };

    private a() {
    }
}
