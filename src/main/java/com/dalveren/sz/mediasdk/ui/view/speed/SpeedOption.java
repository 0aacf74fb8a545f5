/*
 * Holds one choice for SpeedPanel: its shown label and float speed value.
 */
package com.dalveren.sz.mediasdk.ui.view.speed;

public final class SpeedOption {
    public String label;

    public float speed;

    public SpeedOption(String label, float speed) {
        this.label = label;
        this.speed = speed;
    }
}
