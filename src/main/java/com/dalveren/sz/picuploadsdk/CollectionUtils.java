package com.dalveren.sz.picuploadsdk;

import java.util.ArrayList;
import java.util.List;

/** List helpers of the picture upload SDK. */
public final class CollectionUtils {

    private CollectionUtils() {
    }

    /** A shallow copy, so that later changes to the list leave the copy as it was; empty for null. */
    public static <T> List<T> copyList(List<T> list) {
        return list == null ? new ArrayList<>() : new ArrayList<>(list);
    }
}
