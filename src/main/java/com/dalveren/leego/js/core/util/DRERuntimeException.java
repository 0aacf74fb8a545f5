package com.dalveren.leego.js.core.util;

/**
 * An error of the engine at run time, with what it was doing and its cause.
 */
public class DRERuntimeException extends RuntimeException {

    public DRERuntimeException(String message) {
        super(message);
    }

    public DRERuntimeException(String message, Throwable cause) {
        super(message, cause);
    }
}
