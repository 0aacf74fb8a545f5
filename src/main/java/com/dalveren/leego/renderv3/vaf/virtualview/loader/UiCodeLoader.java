package com.dalveren.leego.renderv3.vaf.virtualview.loader;

import java.util.concurrent.ConcurrentHashMap;

/** The code of each loaded template, by its name; each {@link #getCode} reads it from its start. */
public class UiCodeLoader {
    private final ConcurrentHashMap<String, byte[]> codes = new ConcurrentHashMap<>();

    public void put(String name, byte[] code) {
        codes.put(name, code);
    }

    public CodeReader getCode(String name) {
        byte[] code = name == null ? null : codes.get(name);
        return code == null ? null : new CodeReader(code);
    }

    public void clear(String name) {
        if (name != null) {
            codes.remove(name);
        }
    }

    public void clear() {
        codes.clear();
    }
}
