// Stand-in for the Garena appkit's event-bus handler type (no registry serves it): a generated
// handler, registered as its EventRegister says.
package com.garena.android.appkit.eventbus;

public interface BusEventHandler extends EventRegister {
}
