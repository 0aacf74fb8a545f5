/*
 * Generic result callback: onSuccess gets a typed result, onError a code and a non-null message.
 */
package com.dalveren.sz.mediaeffect.algorithm;

import org.jetbrains.annotations.NotNull;

public interface AlgorithmCallback<T> {

    void onSuccess(T t);

    void onError(int code, @NotNull String errMsg);

}
