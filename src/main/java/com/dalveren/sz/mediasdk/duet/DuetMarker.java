/*
 * Declares an empty marker interface with no methods to implement.
 */
package com.dalveren.sz.mediasdk.duet;

public interface DuetMarker {}
