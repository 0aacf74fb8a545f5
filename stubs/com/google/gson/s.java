package com.google.gson;

/**
 * Stand-in for an obfuscated gson class that no published library holds ({@code com.google.gson.s}):
 * a JSON object built property by property; {@code p(name, value)} adds a number property.
 */
public final class s {

    private final JsonObject json;

    public s() {
        this(new JsonObject());
    }

    /** Wraps a parsed JSON object (a page's navigation parameters). */
    public s(JsonObject json) {
        this.json = json;
    }

    public void p(String property, Number value) {
        json.addProperty(property, value);
    }

    @Override
    public String toString() {
        return json.toString();
    }
}
