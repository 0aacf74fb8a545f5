package com.dalveren.leego.eventbus;

import java.util.HashMap;
import java.util.Map;

/**
 * An event of the leego page bus: its type and its arguments by name.
 */
public class Event {
    public String type;

    public Map<String, String> args = new HashMap<>();
}
