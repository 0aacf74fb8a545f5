/*
 * Stand-in for the player SDK's holder of a shared player instance (the player engine is outside
 * code): the edit panels reach it only through its performance hook entry.
 */
package com.dalveren.sz.player.singlton;

import com.appsflyer.internal.interfaces.IAFz3z;

public final class PlayerInstanceHolder {
    //performance hook entry, checked before each call
    public static IAFz3z perfEntry;

    private PlayerInstanceHolder() {
    }
}
