// Stand-in for the Garena appkit's event-bus registration type (no registry serves it): a generated
// handler subscribes its owner's methods to the network bus (register) and the UI bus (registerUI).
package com.garena.android.appkit.eventbus;

public interface EventRegister {
    void register();

    void unregister();

    void registerUI();

    void unregisterUI();
}
