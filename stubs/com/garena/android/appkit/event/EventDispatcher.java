package com.garena.android.appkit.event;

import android.util.Log;

/**
 * Stand-in for the Garena appkit's event dispatcher (not served by any registry). No part of the
 * app in this build subscribes to an event, so dispatch only logs the event's name and bus.
 */
public final class EventDispatcher {
  public enum BusType {
    NETWORK_BUS
  }

  public static void dispatch(String name, EventData data, BusType bus) {
    Log.i("EventDispatcher", name + " on " + bus);
  }
}
