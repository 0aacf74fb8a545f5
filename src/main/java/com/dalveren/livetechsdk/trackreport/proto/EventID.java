/*
 * Defines the numeric codes for track-report event types. Each constant carries a fixed integer,
 * and getValue hands it to Wire through the ProtoEnum interface, so that integer, not the
 * constant's name or position, identifies the event in encoded messages.
 */
package com.dalveren.livetechsdk.trackreport.proto;

import com.appsflyer.internal.interfaces.IAFz3z;
import com.squareup.wire.ProtoEnum;

/**
 * Values are grouped in blocks (10xxx, 20xxx, 30xxx and so on) but are not kept in ascending
 * order: VodPreloadEvent at 11020 sits before RTCGeneralEvent at 10030, and LogStreamEvent at
 * 99999 comes before SrtNetStatusEvent at 90016. No two constants share a value, and 10015 and
 * 10019 are not used, so a new constant needs a number that is not already taken.
 */
public enum EventID implements ProtoEnum {
  StreamExceptionEvent(10001),
  StreamStartEvent(10002),
  StreamFirstFrameEvent(10003),
  StreamGeneralEvent(10004),

  StreamLagEvent(10005),
  StreamContentDelayEvent(10006),
  StreamHeartbeatEvent(10007),

  StreamConnSucceedEvent(10008),
  StreamFinalResultEvent(10009),
  StreamSpeedTestEvent(10010),
  StreamerGoLiveCheckEvent(10011),
  StreamerCommonActionEvent(10012),
  ResourceTrackEvent(10013),
  StreamDynamicQualityEvent(10014),
  LSExclusiveVoucherTokenTrackEvent(10016),
  StreamFinalPullStatEvent(10017),
  StreamFinalPushStatEvent(10018),

  // vod播放
  VodStreamFirstFrameEvent(10020),
  VodStreamPlayEvent(10021),
  VodStreamLagEvent(10022),
  VodStreamHeartbeatEvent(10023),
  VodStreamEvent(10024),
  VodVideoTransformEvent(10025),
  VodStreamEndpointEvent(10026),
  VodStreamStartEvent(10027),
  VodStreamEndEvent(10028),

  VodPreloadEvent(11020),
  VodStartEvent(11021),
  VodPlayEvent(11022),
  VodEndEvent(11023),
  VodBitrateEvent(11024),
  VodPredownloadEvent(11025),

  //  rtc
  RTCGeneralEvent(10030),
  RTCExceptionEvent(10031),
  RTCFirstFrameEvent(10032),
  RTCSettingParamsEvent(10033),

  SpeedTestEvent(10040),

  //  mediasdk
  MediaSDKGeneralEvent(10050),
  MediaSDKDetailEvent(10051),
  MediaSDKDownloadEvent(10052),

  ApiRequestEvent(40001),

  StreamPushLowFpsEvent(20001),
  StreamServerStatEvent(20002),
  StreamSgSessionCCUEvent(20003),
  StreamSgRegionCCUEvent(20004),
  StreamSessionStatEvent(20005),
  QualityScoreDetailEvent(20006),
  QualityScoreEvent(20007),
  GlobalPlayStatEvent(20008),
  IspAndProvinceStatEvent(20009),
  CDNBandWidthStatEvent(20010),
  TransferStatEvent(20011),
  SliveEvent(20012),
  SliveOriginEvent(20013),
  LiveSchedulerIpEvent(20014),

  MMSInitUploadSDKEvent(30001),
  MMSGetTokenEvent(30002),
  MMSPreUploadEvent(30003),
  MMSFileTransferEvent(30004),
  MMSReportUploadEvent(30005),

  //  gosdk mms
  MMSGoSDKInitUploadSDKEvent(30011),
  MMSGoSDKGetTokenEvent(30012),
  MMSGoSDKPreUploadEvent(30013),
  MMSGoSDKFileTransferEvent(30014),
  MMSGoSDKReportUploadEvent(30015),

  LiveStreamingWebSocketStartConnectEvent(50001),
  LiveStreamingWebSocketConnectSuccEvent(50002),
  LiveStreamingWebSocketConnectFailedEvent(50003),
  LiveStreamingWebSocketConnectClosedEvent(50004),
  LiveStreamingWebSocketMsgReceivedEvent(50005),

  //  video quality
  VideoTechVodQualityEvent(55000),
  VideoTechLiveQualityEvent(55001),

  //  web streaming player
  WebPlayerInitEvent(51000),

  P2PHeartBeatEvent(60001),
  P2PActionEvent(60002),

  TrackingSDKEvent(70001),

  MMSImgGetStrategyEvent(80001),
  MMSImgCompressEvent(80002),
  MMSImgPreuploadEvent(80003),
  MMSImgFileTransferEvent(80004),
  MMSImgNotifyEvent(80005),

  // endpoint
  MMSGetEndpointStrategyEvent(80006),
  MMSGetEndpointCfgEvent(80010),
  MMSEndpointDetectEvent(80011),
  StreamPushQosStatisticsEvent(90017),
  LogStreamEvent(99999),

  SrtNetStatusEvent(90016),
  LiveStreamConnEvent(90023),
  StreamFinalImmersiveResultEvent(90024),
  LiveUrlStatusEvent(90027);

  /**
   * This is the code written on the wire, and it differs from ordinal(): StreamExceptionEvent has
   * ordinal 0 but value 10001. Reordering constants changes their ordinals but not their codes,
   * while changing a number changes what existing encoded data means.
   */
  private final int value;

  public static IAFz3z perfEntry;

  private EventID(int value) {
    this.value = value;
  }

  @Override
  public int getValue() {
      return this.value;
  }
}
