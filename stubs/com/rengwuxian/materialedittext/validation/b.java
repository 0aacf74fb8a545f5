/*
 * Stand-in for MaterialEditText's validator type (obfuscated name): a check of the text, with the
 * message shown when it refuses.
 */
package com.rengwuxian.materialedittext.validation;

public abstract class b {
    private final String errorMessage;

    public b(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    /** Whether the text passes. */
    public abstract boolean a(CharSequence text);
}
