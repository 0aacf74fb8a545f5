/*
 * Callback reporting a load's result object, or an error code with its cause.
 */
package com.dalveren.sz.mediasdk.load;

public interface LoadCallback {

    void onSuccess(Object result);

    void onError(int errorCode, Throwable t);
}
