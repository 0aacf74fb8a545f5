package com.garena.android.appkit.event;

/**
 * Stand-in for the Garena appkit's event payload (not served by any registry): an event with no data.
 */
public class EventData {
}
