package com.dalveren.leego.js.core.exception;

/**
 * An exception thrown by a script.
 */
public class JSException extends Exception {

    public JSException(String message) {
        super(message);
    }
}
