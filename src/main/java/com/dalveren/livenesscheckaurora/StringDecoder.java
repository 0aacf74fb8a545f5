package com.dalveren.livenesscheckaurora;

/**
 * Decoder of the liveness SDK's hidden strings: it decodes nothing and hands each string back as
 * it came.
 */
public class StringDecoder {

    public static String decode(String encoded) {
        return encoded;
    }
}
