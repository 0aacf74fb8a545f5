/*
 * Stand-in for the WebRTC Android library (custom build; the served io.github.webrtc-sdk:android lacks
 * this build's API): the log severities.
 */
package org.webrtc;

public class Logging {
    public enum Severity { LS_VERBOSE, LS_INFO, LS_WARNING, LS_ERROR, LS_NONE }
}
