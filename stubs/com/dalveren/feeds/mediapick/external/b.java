/*
 * Stand-in for an obfuscated class of the product's build (an R8-merged name that no published library holds):
 * {@code c}, a request's error consumer that drops the error.
 */
package com.dalveren.feeds.mediapick.external;

import io.reactivex.functions.Consumer;

public final class b {
    public static final Consumer<Throwable> c = error -> {
    };

    private b() {
    }
}
