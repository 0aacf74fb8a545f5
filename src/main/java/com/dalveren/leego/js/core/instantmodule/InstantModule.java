/*
 * Base type for everything the manager caches; invalidate is called on each cached module during
 * teardown.
 */
package com.dalveren.leego.js.core.instantmodule;

public interface InstantModule {

    void invalidate();
}
