/*
 * Stand-in for the player SDK's holder of a business player's engine instance (the player engine is
 * outside code): here the business player's own PlayerHolder plays that part, and this class keeps the
 * hook entry that callers consult before they read a preview image through the holder.
 */
package com.dalveren.sz.player.singlton;

import com.appsflyer.internal.interfaces.IAFz3z;

public final class PlayerInstanceHolder {
    public static IAFz3z perfEntry;

    private PlayerInstanceHolder() {
    }
}
