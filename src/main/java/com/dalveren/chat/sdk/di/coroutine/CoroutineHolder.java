/*
 * Holds one shared, eagerly created instance; the class has no state.
 */
package com.dalveren.chat.sdk.di.coroutine;

import org.jetbrains.annotations.NotNull;

public final class CoroutineHolder {

    @NotNull
    public static final CoroutineHolder instance = new CoroutineHolder();
}
