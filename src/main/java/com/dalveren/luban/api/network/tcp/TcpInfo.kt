package com.dalveren.luban.api.network.tcp

/** One TCP connection's record, made by the network module for a TCP client. */
interface TcpInfo
