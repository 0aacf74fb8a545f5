package com.dalveren.addon.periodicevent.impl;

import com.dalveren.leego.render.common.ExpRT;

/**
 * Reads one field of the entry at an index of a list (the templates' {@code list[i].field}); an
 * index past the list, an entry that is no object or a missing field gives null.
 */
public final class IndexedValueReader {

    private IndexedValueReader() {
    }

    public static Object read(int index, Object list, String field) {
        return ExpRT.create(list).readIndex(index).read(field).value();
    }

    public static Object readAt(int index, Object list, String field) {
        return read(index, list, field);
    }
}
