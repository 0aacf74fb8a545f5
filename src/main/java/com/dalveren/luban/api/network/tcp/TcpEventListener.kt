package com.dalveren.luban.api.network.tcp

/** Told of a TCP client's events by the network module. */
interface TcpEventListener
