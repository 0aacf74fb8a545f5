package com.dalveren.live.livewrapper.sztrackingkit.proto;

import com.squareup.wire.ProtoEnum;

/**
 * 事件类型
 * <p>
 * 事件码序号分配规则：
 * <p>
 * API 请求事件
 * 40xxx
 * <p>
 * Websocket 事件
 * 50xxx
 * <p>
 * 页面生命周期事件
 * 60xxx
 * <p>
 * SZ TrackingSDK 自有事件
 * 70xxx
 */
public enum EventType implements ProtoEnum {
    /**
     * Api请求
     */
    ApiRequest(40001),

    /**
     * Websocket 开始连接
     */
    WsConnectStart(50001),

    /**
     * Websocket 连接成功
     */
    WsConnectSucceed(50002),

    /**
     * Websocket 连接失败
     */
    WsConnectFailed(50003),

    /**
     * Websocket 断连
     */
    WsConnectClose(50004),

    /**
     * Websocket 收到消息
     */
    WsReceiveMessage(50005),

    /**
     * Websocket 连接事件
     */
    WsConnectEventMessage(50006),

    /**
     * Websocket 消息延迟
     */
    WsMessageLatencyEvent(50007),

    /**
     * The wire value is the explicit number, not the ordinal. Constants may be reordered, but
     * their numbers must stay fixed.
     */
    LiveStreamingPageLoadEvent(80001),

    LiveStreamingFrameToJoinEvent(80002),

    ShowItemImageLoadEvent(80003),

    FirstLiveRoomPhaseEvent(80004),

    HalfScreenPdpPhase(80005),

    /**
     * 页面首次绘制完成事件
     */
    FirstPaintEvent(61001),

    /**
     * SZ TrackingSDK 自有事件
     */
    TrackingSDKEvent(70001),

    /**
     * Its number falls outside the ranges listed above and is sent exactly as given.
     */
    ExclusiveVoucherToken(10016),

    ClaimVoucherEvent(61002),

    ItemBagEvokedSuccessEvent(61010),;

    private final int value;

    EventType(int value) {
        this.value = value;
    }

    @Override
    public int getValue() {
        return this.value;
    }
}
