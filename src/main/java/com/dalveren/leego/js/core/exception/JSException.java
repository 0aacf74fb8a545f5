package com.dalveren.leego.js.core.exception;

/**
 * An exception thrown by a script.
 */
public class JSException extends Exception {

    /** The script's own message of the error, when it gave one apart from the stack. */
    public String errMsg = "";

    public JSException(String message) {
        super(message);
    }
}
