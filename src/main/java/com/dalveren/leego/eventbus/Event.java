package com.dalveren.leego.eventbus;

import java.util.HashMap;
import java.util.Map;

/**
 * An event of the leego page bus: its type and its arguments by name.
 */
public class Event {
    public String type;

    /** The id of the view that sent it, when one is named. */
    public String producer;

    public Map<String, String> args = new HashMap<>();
}
