package com.dalveren.leego.vaf.virtualview.core;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the VirtualView framework's per-tree cache (see ViewBase): it keeps the attributes
 * whose value is an expression, to be evaluated against the bound data.
 */
public class ViewCache {
    private final List<Item> mItems = new ArrayList<>();

    /** The data of the component the tree is bound to. */
    public Object componentData;

    /** Keeps the expression value of the view's attribute key; valueType tells how it is read. */
    public void put(ViewBase view, int key, String value, int valueType) {
        mItems.add(new Item(view, key, value, valueType));
    }

    public static class Item {
        public final ViewBase mView;
        public final int mKey;
        public final String mValue;
        public final int mValueType;

        Item(ViewBase view, int key, String value, int valueType) {
            mView = view;
            mKey = key;
            mValue = value;
            mValueType = valueType;
        }
    }
}
