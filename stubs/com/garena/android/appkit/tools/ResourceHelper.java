package com.garena.android.appkit.tools;

import me.lwn.library.globalcontext.a;

/**
 * Stand-in for the appkit's resource helper (no registry serves the appkit): the running
 * application's colours by id.
 */
public final class ResourceHelper {
    private ResourceHelper() {
    }

    public static int getColor(int id) {
        return a.a().getColor(id);
    }
}
