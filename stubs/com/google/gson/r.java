package com.google.gson;

/**
 * Stand-in for an obfuscated JSON object type of the product's build (no published Gson holds this
 * name): the tracking data of a list's scroll-to-top button, to which properties are added; a
 * remote camera config's JSON, asked whether it has a member ({@code w}) and for a member object
 * ({@code u}); the navigation data of a web page, given string ({@code q}) and boolean ({@code n}) properties.
 */
public final class r extends o {
    private final JsonObject properties;

    public r() {
        this(new JsonObject());
    }

    public r(JsonObject properties) {
        this.properties = properties;
    }

    public void addProperty(String property, String value) {
        properties.addProperty(property, value);
    }

    public void q(String property, String value) {
        properties.addProperty(property, value);
    }

    public void n(String property, Boolean value) {
        properties.addProperty(property, value);
    }

    public boolean w(String memberName) {
        return properties.has(memberName);
    }

    public r u(String memberName) {
        JsonObject member = properties.getAsJsonObject(memberName);
        return member == null ? null : new r(member);
    }

    @Override
    public String toString() {
        return properties.toString();
    }
}
