/*
 * Generic single-method callback that delivers one result of type T.
 */
package com.dalveren.sz.luckyvideo.common.rn.preload.base;

public interface ResultCallback<T> {

    void onResult(T result);
}
