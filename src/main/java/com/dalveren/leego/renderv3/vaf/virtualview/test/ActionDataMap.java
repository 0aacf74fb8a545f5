package com.dalveren.leego.renderv3.vaf.virtualview.test;

import java.util.HashMap;

/** A node's bound actions, by event id. */
public class ActionDataMap<K, V> extends HashMap<K, V> {
    public ActionDataMap(int initialCapacity) {
        super(initialCapacity);
    }
}
