/*
 * Stand-in for the React push SDK's bundle manifest (no published library holds it): the
 * manifest's JSON text, empty when there is none.
 */
package com.garena.reactpush.data;

public class Manifest {
    private final String json;

    public Manifest(String json) {
        this.json = json == null ? "" : json;
    }

    public boolean isEmpty() {
        return json.isEmpty();
    }
}
