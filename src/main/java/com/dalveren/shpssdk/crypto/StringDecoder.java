package com.dalveren.shpssdk.crypto;

/**
 * Decoder of the security SDK's hidden strings: it decodes nothing and hands each string back as
 * it came.
 */
public class StringDecoder {

    public static String decrypt(String encoded, String key) {
        return encoded;
    }
}
