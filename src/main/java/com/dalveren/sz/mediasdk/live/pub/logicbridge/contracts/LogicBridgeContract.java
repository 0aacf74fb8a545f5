package com.dalveren.sz.mediasdk.live.pub.logicbridge.contracts;

/** A live page's logic bridge as its panels' managers hold it. */
public interface LogicBridgeContract {
}
