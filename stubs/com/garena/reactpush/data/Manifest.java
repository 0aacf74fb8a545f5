/*
 * Stand-in for the React push SDK's bundle manifest (no published library holds it): the
 * manifest's JSON text, empty when there is none, and the MD5 of that text.
 */
package com.garena.reactpush.data;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Manifest {
    private final String json;

    public Manifest(String json) {
        this.json = json == null ? "" : json;
    }

    public boolean isEmpty() {
        return json.isEmpty();
    }

    public String getMd5() {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(json.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
