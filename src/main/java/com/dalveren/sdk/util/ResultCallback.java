package com.dalveren.sdk.util;

import androidx.annotation.NonNull;

/**
 * Hands an outcome back: the result on success, an action code on failure.
 */
public interface ResultCallback {
    void onSuccess(@NonNull Object result);

    void onFailure(int action);
}
