/*
 * Checked exception that carries a numeric code along with the message, with or without a wrapped
 * cause.
 */
package com.dalveren.sz.common.ussupload.exception;

public final class UploadException extends Exception {

    public int code;
    /**
     * Set to 1 only by the two-argument constructor, which takes no cause; the constructor that
     * takes a cause leaves it at 0.
     */
    public int hasCause = 0;

    public UploadException(int code, String msg, Throwable cause) {
        super(msg, cause);
        this.code = code;
    }

    public UploadException(int code, String msg) {
        super(msg);
        this.hasCause = 1;
        this.code = code;
    }
}
