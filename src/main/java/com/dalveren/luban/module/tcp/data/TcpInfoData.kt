package com.dalveren.luban.module.tcp.data

import com.dalveren.luban.api.network.tcp.TcpInfo

/** The network module's TCP record. */
class TcpInfoData : TcpInfo
