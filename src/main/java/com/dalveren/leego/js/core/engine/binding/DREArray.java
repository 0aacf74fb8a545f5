/*
 * Wraps a copy of a list of values with typed getters by index.
 */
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
        // The list is copied, so later changes to the caller's list do not show here.
        this.values = new ArrayList<>(values);
    }

    @Override
    public Iterator<Object> iterator() {
        return values.iterator();
    }

    public int size() {
        return values.size();
    }

    public boolean isEmpty() {
        return values.isEmpty();
    }

    public Object get(int index) {
        return values.get(index);
    }

    public String getString(int index) {
        Object value = values.get(index);
        return value == null ? null : value.toString();
    }

    public int getInt(int index) {
        // Unlike DREMap, this has no default: a null element, a non-number or an index out of
        // range throws.
        return ((Number) values.get(index)).intValue();
    }

    public long getLong(int index) {
        return ((Number) values.get(index)).longValue();
    }

    public boolean getBoolean(int index) {
        // Only Boolean.TRUE gives true; anything else, including null, reads false.
        return Boolean.TRUE.equals(values.get(index));
    }

    public DREMap getMap(int index) {
        return (DREMap) values.get(index);
    }

    /** The elements as a log line shows them. */
    public String getLogInfo() {
        // An ArrayList's toString, for example "[a, 1.0]".
        return values.toString();
    }
}
