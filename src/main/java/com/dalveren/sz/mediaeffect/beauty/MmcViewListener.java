/*
 * Empty listener type; SSZMmcBeautyView casts it to its MmcViewCallback subinterface.
 */
package com.dalveren.sz.mediaeffect.beauty;

public interface MmcViewListener {
}
