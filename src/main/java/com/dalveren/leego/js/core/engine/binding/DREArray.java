package com.dalveren.leego.js.core.engine.binding;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * A script array handed to a module method: its elements as Java values, in order.
 */
public class DREArray implements Iterable<Object> {

    private final List<Object> values;

    public DREArray(List<Object> values) {
        this.values = new ArrayList<>(values);
    }

    @Override
    public Iterator<Object> iterator() {
        return values.iterator();
    }
}
