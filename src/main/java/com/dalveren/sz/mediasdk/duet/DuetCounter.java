/*
 * Holds a single process-wide static int counter that starts at zero.
 */
package com.dalveren.sz.mediasdk.duet;

public final class DuetCounter {
    public static int count = 0;
}
