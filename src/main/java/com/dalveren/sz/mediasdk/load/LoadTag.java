/*
 * Marker interface with no methods; it only supplies a type.
 */
package com.dalveren.sz.mediasdk.load;

public interface LoadTag {
}
