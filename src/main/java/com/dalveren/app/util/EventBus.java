package com.dalveren.app.util;

import android.util.Log;

import com.garena.android.appkit.event.EventData;

/**
 * The app-wide bus for data events. Nothing in this build subscribes to it, so a posted event is
 * logged.
 */
public class EventBus {
    private final Notifications notifications = new Notifications(this);

    public void post(String name, EventData data) {
        Log.d("EventBus", name + (data.data != null ? ": " + data.data : ""));
    }

    public Notifications getNotifications() {
        return notifications;
    }

    /**
     * The named data events that processors send.
     */
    public static class Notifications {
        public final Notification cartItemAdded;
        public final Notification cartOrdersUpdated;
        public final Notification itemCommentsUpdated;
        public final Notification itemCommentsLoaded;

        Notifications(EventBus bus) {
            cartItemAdded = new Notification(bus, "CART_ITEM_ADDED");
            cartOrdersUpdated = new Notification(bus, "CART_ORDERS_UPDATED");
            itemCommentsUpdated = new Notification(bus, "ITEM_COMMENTS_UPDATED");
            itemCommentsLoaded = new Notification(bus, "ITEM_COMMENTS_LOADED");
        }
    }

    /**
     * One named event; withData gives a copy carrying the data, send posts it.
     */
    public static class Notification {
        private final EventBus bus;
        private final String name;
        private final Object data;

        Notification(EventBus bus, String name) {
            this(bus, name, null);
        }

        private Notification(EventBus bus, String name, Object data) {
            this.bus = bus;
            this.name = name;
            this.data = data;
        }

        public Notification withData(Object data) {
            return new Notification(bus, name, data);
        }

        public void send() {
            bus.post(name, new EventData(data));
        }
    }
}
