/*
 * A receiver for exceptions; handleException forwards to onException unless an implementation
 * overrides it.
 */
package com.dalveren.leego.js.core.exception;

public interface ExceptionCallback {

    void onException(Exception e);

    default void handleException(Exception e) {
        onException(e);
    }
}
