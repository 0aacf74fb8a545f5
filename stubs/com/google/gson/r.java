package com.google.gson;

/**
 * Stand-in for an obfuscated JSON object type of the product's build (no published Gson holds this
 * name): the tracking data of a list's scroll-to-top button, to which properties are added.
 */
public final class r {
    private final JsonObject properties = new JsonObject();

    public void addProperty(String property, String value) {
        properties.addProperty(property, value);
    }

    @Override
    public String toString() {
        return properties.toString();
    }
}
