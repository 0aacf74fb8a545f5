/*
 * Declares an empty callback type with no methods to implement.
 */
package com.dalveren.sz.mediaeffect.pub.callback;

public interface MediaEffectCallback {
}
