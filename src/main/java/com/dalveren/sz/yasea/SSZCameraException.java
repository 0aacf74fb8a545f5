/*
 * A checked exception that adds nothing beyond an optional message.
 */
package com.dalveren.sz.yasea;

public class SSZCameraException extends Exception {

    public SSZCameraException() {
        super();
    }

    public SSZCameraException(String message) {
        super(message);
    }

}
