package com.dalveren.app.dre.instantmodule;

/** Gives the navigator module the tracking session of the page it navigates from. */
public interface SessionIdProvider {
    String getSessionId();
}
