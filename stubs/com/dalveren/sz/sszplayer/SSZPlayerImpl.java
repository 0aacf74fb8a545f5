/*
 * Stand-in for the SSZ player's engine implementation (the player engine is outside code): it holds
 * the duration limit, in seconds, that an edit page sets from its album config.
 */
package com.dalveren.sz.sszplayer;

public class SSZPlayerImpl {

    public final DurationLimit durationLimit = new DurationLimit();

    public static class DurationLimit {
        public double minSeconds;
        public double maxSeconds;
    }
}
