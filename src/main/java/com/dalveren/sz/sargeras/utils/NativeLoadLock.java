package com.dalveren.sz.sargeras.utils;

/**
 * The lock of SargerasNativeLoader's set of loaded libraries.
 */
public final class NativeLoadLock {
}
