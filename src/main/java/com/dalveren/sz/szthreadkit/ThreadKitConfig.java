package com.dalveren.sz.szthreadkit;

/**
 * Thread kit settings. {@code decode} stands for the decoder of the code's hidden strings: it
 * decodes nothing and hands each string back as it came.
 */
public class ThreadKitConfig {

    public static String decode(String encoded) {
        return encoded;
    }
}
