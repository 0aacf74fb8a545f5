package com.dalveren.live.livestreaming.util;

import java.util.UUID;

/** A fresh id for one traced show of a page. */
public final class TraceIdGenerator {
    private TraceIdGenerator() {
    }

    public static String generate() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
