package com.dalveren.leego.renderv3.vaf.virtualview.loader;

import java.util.concurrent.ConcurrentHashMap;

/** The string table of the loaded templates, by id; the page the strings were last loaded for. */
public class StringLoader {
    private final ConcurrentHashMap<Integer, String> strings = new ConcurrentHashMap<>();
    private int curPage = -1;

    public void put(int id, String value) {
        strings.put(id, value);
    }

    public String getString(int id) {
        return strings.get(id);
    }

    public void setCurPage(int page) {
        curPage = page;
    }

    public void clear() {
        strings.clear();
    }
}
