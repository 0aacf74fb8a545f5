package com.dalveren.sz.bizcommon.base;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The listeners waiting for a React page to mount, held weakly. */
public final class PageRegistry {
    public static final List<WeakReference<PageListener>> pageListeners =
            Collections.synchronizedList(new ArrayList<>());

    private PageRegistry() {
    }
}
