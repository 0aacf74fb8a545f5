/*
 * Carries two flags for self and partner video, both off by default.
 */
package com.dalveren.sz.mediasdk.duet;

public final class DuetOptions {
    public boolean selfVideoEnabled = false;
    public boolean partnerVideoEnabled = false;
}
