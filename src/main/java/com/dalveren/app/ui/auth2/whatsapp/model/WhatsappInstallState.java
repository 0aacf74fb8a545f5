/*
 * Install state whose getIntValue returns a fixed code: NOT_INSTALLED 0, INSTALLED 1, UNKNOWN 2.
 */
package com.dalveren.app.ui.auth2.whatsapp.model;

public enum WhatsappInstallState {
    NOT_INSTALLED(0),
    INSTALLED(1),
    UNKNOWN(2);

    private final int intValue;
    WhatsappInstallState(int value) {
        this.intValue = value;
    }

    public final int getIntValue() {
        return intValue;
    }
}
