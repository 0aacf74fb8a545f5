package com.dalveren.live.livestreaming.log;

/** The live log's categories: a line is logged under its category's name. */
public enum LogCategory {
    Coins;

    public void log(Object event) {
        LiveLogger.info(name(), String.valueOf(event));
    }
}
