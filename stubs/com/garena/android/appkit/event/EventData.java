package com.garena.android.appkit.event;

/**
 * Stand-in for the Garena appkit's event payload (not served by any registry): an event's data, or
 * none.
 */
public class EventData {
  public final Object data;

  public EventData() {
    this(null);
  }

  public EventData(Object data) {
    this.data = data;
  }
}
