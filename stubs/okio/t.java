/*
 * Stand-in for an R8-merged helper that no published library holds (okio has no class t): g() tells
 * whether the binder hook routes system-service queries through BinderProxy.
 */
package okio;

import com.dalveren.app.asm.binder.BinderHook;

public final class t {
    private t() {
    }

    public static boolean g() {
        return BinderHook.isEnabled();
    }
}
