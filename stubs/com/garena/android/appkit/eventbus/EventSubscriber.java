// Stand-in for the Garena appkit's event bus (no registry serves it): a handler of named events.
package com.garena.android.appkit.eventbus;

public interface EventSubscriber {
    void onEvent(EventData event);
}
