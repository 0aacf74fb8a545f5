/*
 * Releases what an object holds; every JSValue has it.
 */
package com.dalveren.leego.js.core.engine.base;

public interface JSReleasable {

    void release();
}
