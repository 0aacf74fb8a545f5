package com.google.gson;

import java.util.ArrayList;

/**
 * Stand-in for an obfuscated Gson type of the product's build (no published Gson holds this name):
 * a JSON array, one kind of the JSON element {@link o}; o(text) adds a string to it.
 */
public class l extends o {
    public final ArrayList<o> elements = new ArrayList<>();
    private final JsonArray strings = new JsonArray();

    public void o(String value) {
        strings.add(value);
    }

    @Override
    public String toString() {
        return strings.toString();
    }
}
