/*
 * Categories of TCP failure, with NONE listed alongside the failure kinds.
 */
package com.dalveren.shopeenetwork.common.tcp;

public enum TcpErrorType {
    NONE,
    TIMEOUT,
    UNKNOWN,
    UNKNOWN_HOST,
    SOCKET_ERROR,
    CONNECTION_DROPPED,
    SENDING_FAILED,
    CLIENT_DROP_DISCONNECT
}
