package com.dalveren.leego.render.common;

import java.lang.reflect.Array;
import java.util.List;
import java.util.Map;

/**
 * The runtime of the ahead-of-time templates' expressions: a value of the card's data that is read
 * step by step (a key of an object, an index of a list), with the expression functions the
 * templates call. A step that finds nothing gives null, as the parsed expressions do.
 */
public final class ExpRT {

    private final Object value;

    private ExpRT(Object value) {
        this.value = value;
    }

    public static ExpRT create(Object value) {
        return value instanceof ExpRT ? (ExpRT) value : new ExpRT(value);
    }

    public ExpRT read(String key) {
        return new ExpRT(value instanceof Map ? ((Map<?, ?>) value).get(key) : null);
    }

    public ExpRT readIndex(int index) {
        Object item = null;
        if (value instanceof List) {
            List<?> list = (List<?>) value;
            item = index >= 0 && index < list.size() ? list.get(index) : null;
        } else if (value != null && value.getClass().isArray()) {
            item = index >= 0 && index < Array.getLength(value) ? Array.get(value, index) : null;
        }
        return new ExpRT(item);
    }

    /**
     * Calls an expression function on the arguments; "size" is the length of a list, an object or
     * a text (0 for anything else). An unknown function gives null.
     */
    public ExpRT call(String name, Object[] args) {
        if ("size".equals(name)) {
            Object target = args != null && args.length > 0 ? unwrap(args[0]) : null;
            int size = 0;
            if (target instanceof List) {
                size = ((List<?>) target).size();
            } else if (target instanceof Map) {
                size = ((Map<?, ?>) target).size();
            } else if (target instanceof CharSequence) {
                size = ((CharSequence) target).length();
            } else if (target != null && target.getClass().isArray()) {
                size = Array.getLength(target);
            }
            return new ExpRT(size);
        }
        return new ExpRT(null);
    }

    public Object value() {
        return value;
    }

    /** The expressions' truth: false, null, 0, NaN and the empty text are false, anything else true. */
    public static boolean isTrue(Object value) {
        value = unwrap(value);
        if (value == null) {
            return false;
        }
        if (value instanceof Boolean) {
            return (Boolean) value;
        }
        if (value instanceof Number) {
            double number = ((Number) value).doubleValue();
            return number != 0 && !Double.isNaN(number);
        }
        if (value instanceof CharSequence) {
            return ((CharSequence) value).length() > 0;
        }
        return true;
    }

    public static Object unwrap(Object value) {
        return value instanceof ExpRT ? ((ExpRT) value).value : value;
    }
}
