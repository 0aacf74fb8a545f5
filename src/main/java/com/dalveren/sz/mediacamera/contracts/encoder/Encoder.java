/*
 * Empty interface with no methods, so any class can implement it.
 */
package com.dalveren.sz.mediacamera.contracts.encoder;

public interface Encoder {
}
