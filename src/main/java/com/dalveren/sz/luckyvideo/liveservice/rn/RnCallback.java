/*
 * Callback contract for an outcome: onFailed takes a non-null message, onSuccess takes nothing.
 */
package com.dalveren.sz.luckyvideo.liveservice.rn;

import org.jetbrains.annotations.NotNull;

public interface RnCallback {
    void onFailed(@NotNull String message);

    void onSuccess();
}
