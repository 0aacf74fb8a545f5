package com.dalveren.luban.module.tcp.business

import com.dalveren.luban.api.network.tcp.TcpEventListener

/** The network module's TCP listener. */
object TcpEventListenerImpl : TcpEventListener
