package com.velviria.player;

import java.util.HashMap;
import java.util.Map;

/**
 * A video's play information handed to the native player with its url, as key/value pairs.
 */
public class MMCPlayConfig {
    private final HashMap<String, Object> values = new HashMap<>();

    public Map<String, ?> map() {
        return values;
    }
}
