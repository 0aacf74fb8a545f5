/*
 * Runs one mediasoup room session over a protoo signaling socket. joinRoom connects the socket,
 * and onOpen posts connectRoom, which fetches router capabilities, applies the server config,
 * builds or reuses the Device and both transports, sends join, produces local media and starts
 * stats. Most room state is held in fields changed on one HandlerThread worker, reached by posting
 * to handler. Teardown goes through postDispose: it sets closing at once, so a running connectRoom
 * stops at its next check, then disposes transports unless told to keep them. Socket, transport,
 * ICE and lifecycle callbacks feed EventDispatcher2, which reports to the registered listeners.
 */
package com.dalveren.sszrtc;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.core.util.Pair;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;

import com.dalveren.app.apm.ApmReporter;
import com.dalveren.app.asm.fix.androidx.ThreadFixer;
import com.dalveren.sszrtc.audio.AudioEncoderConfiguration;
import com.dalveren.sszrtc.audio.AudioRouter;
import com.dalveren.sszrtc.audio.ChannelMode;
import com.dalveren.sszrtc.audio.SampleRate;
import com.dalveren.sszrtc.helpers.BweHelper;
import com.dalveren.sszrtc.helpers.LocalProducerHelper;
import com.dalveren.sszrtc.helpers.MediaSessionHelper;
import com.dalveren.sszrtc.helpers.NetworkAlertHelper;
import com.dalveren.sszrtc.helpers.PublishStreamHelper;
import com.dalveren.sszrtc.helpers.RemoteAudioHelper;
import com.dalveren.sszrtc.helpers.TransportHelper;
import com.dalveren.sszrtc.helpers.proto.MtrObserverHelper;
import com.dalveren.sszrtc.helpers.proto.StatsHelper;
import com.dalveren.sszrtc.helpers.proto.TraceHelper;
import com.dalveren.sszrtc.interfaces.NetworkListener;
import com.dalveren.sszrtc.interfaces.RemoteUserListener;
import com.dalveren.sszrtc.interfaces.ResultCallback;
import com.dalveren.sszrtc.interfaces.ServerListener;
import com.dalveren.sszrtc.monitor.ConnectionMonitor;
import com.dalveren.sszrtc.monitor.stats.RemoteAudioStats;
import com.dalveren.sszrtc.monitor.stats.RemoteVideoStats;
import com.dalveren.sszrtc.protoo.ProtooClient;
import com.dalveren.sszrtc.protoo.ProtooClientException;
import com.dalveren.sszrtc.protoo.ProtooListener;
import com.dalveren.sszrtc.protoo.ProtooResponder;
import com.dalveren.sszrtc.protoo.ProtooTransport;
import com.dalveren.sszrtc.protoo.Responder;
import com.dalveren.sszrtc.protoo.message.Notification;
import com.dalveren.sszrtc.protoo.message.Request;
import com.dalveren.sszrtc.utils.ErrorCodes;
import com.dalveren.sszrtc.utils.HardwareCodecUtils;
import com.dalveren.sszrtc.utils.MediasoupLogHandler;
import com.dalveren.sszrtc.utils.RtcLog;
import com.dalveren.sszrtc.utils.RtcUtils;
import com.dalveren.sszrtc.utils.SdkVersion;
import com.dalveren.sszrtc.utils.Threads;
import com.dalveren.sszrtc.utils.dispatchers.EventDispatcher2;
import com.dalveren.sszrtc.utils.dispatchers.NetworkListeners;
import com.dalveren.sszrtc.utils.dispatchers.RoomListeners;
import com.dalveren.sszrtc.utils.dispatchers.ServerListeners;
import com.dalveren.sszrtc.video.CodecType;
import com.dalveren.sszrtc.video.HardwareCodecConfiguration;
import com.dalveren.sszrtc.video.VideoDecoderConfiguration;
import com.dalveren.sszrtc.video.VideoEncoderConfiguration;
import com.dalveren.sszrtc.video.VideoProcessor;
import com.dalveren.sszrtc.view.RenderView;
import com.dalveren.sz.mediasdk.draftbox.MediasoupUtils;

import com.dalveren.sszrtc.mtr.MTR;
import com.dalveren.sszrtc.mtr.MTRConfig;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;
import org.mediasoup.Device;
import org.mediasoup.Logger;
import org.mediasoup.MediasoupClient;
import org.mediasoup.OnPublishResult;
import org.mediasoup.OnSubscribeResult;
import org.mediasoup.PeerConnection;
import org.mediasoup.Producer;
import org.mediasoup.RecvTransport;
import org.mediasoup.SendTransport;
import org.mediasoup.Transport;
import org.webrtc.AudioTrack;
import org.webrtc.BitrateDetectorConfiguration;
import org.webrtc.DefaultVideoDecoderFactory;
import org.webrtc.DefaultVideoEncoderFactory;
import org.webrtc.EglBase;
import org.webrtc.Logging;
import org.webrtc.NV21Buffer;
import org.webrtc.PeerConnectionFactory;
import org.webrtc.RtpParameters;
import org.webrtc.VideoFrame;
import org.webrtc.VideoTrack;
import org.webrtc.audio.JavaAudioDeviceModule;

/** {@link RtcEngine} 的 RTC SDK 基于 mediasoup. */
final class RtcEngineImpl extends RtcEngine
    implements LifecycleObserver,
    ProtooTransport.Listener,
    SendTransport.Listener,
    RecvTransport.Listener,
    BweHelper.Listener,
    RemoteUserListener {
  /**
   * Shared by every engine in the process. The constructor's compareAndSet lets only the first
   * instance install the mediasoup log handler and call MediasoupClient.initialize. This class
   * never sets it back to false, so later instances only log that setup already happened.
   */
  public static final AtomicBoolean initialized = new AtomicBoolean(false);

  /**
   * The RtcUtils.shortId() suffix tells instances apart in logs. The same string also names this
   * instance's worker HandlerThread.
   */
  public final String logTag = "RtcEngineImpl-" + RtcUtils.shortId();
  /**
   * The application context is taken from the constructor argument. It is used for permissions,
   * SdkVersion, helpers and requests, so the engine does not hold on to an Activity passed in.
   */
  public final Context appContext;
  public final AudioRouter audioRouter;
  /**
   * Single event hub for the network, room and server listener groups. It is released and loses
   * its handler in destroy, so later events have nowhere to go.
   */
  public final EventDispatcher2 eventDispatcher;
  public final NetworkListeners networkListeners;
  public final RoomListeners roomListeners;
  public final ServerListeners serverListeners;
  /**
   * Kept as fields because connectRoom switches hardware encoding and decoding on the factories
   * after the server config arrives, long after the PeerConnectionFactory was built from them.
   */
  public final DefaultVideoEncoderFactory videoEncoderFactory;
  public final DefaultVideoDecoderFactory videoDecoderFactory;
  /**
   * Handler on this engine's own worker thread. Nearly every state change is posted here, and
   * connectRoom, disposeTransports and the transport callbacks check they are on it. destroy quits
   * its looper, after which posted work no longer runs.
   */
  public final Handler handler;
  public final MediaSessionHelper mediaSessionHelper;
  public final PublishStreamHelper publishStreamHelper;

  /**
   * Replaced by setVideoEncoderConfiguration, never null. connectRoom reads its codecType,
   * bitrates and degradation preference on every join.
   */
  @NonNull public VideoEncoderConfiguration videoEncoderConfiguration;
  @NonNull public VideoDecoderConfiguration videoDecoderConfiguration;
  /**
   * Filled from the server's "hardwareCodec" object during connectRoom. Until such a join happens
   * it keeps the defaults from its constructor, and the fields stay as last set if a later config
   * lacks the object.
   */
  public final HardwareCodecConfiguration hardwareCodecConfiguration;
  public final NetworkAlertHelper networkAlertHelper;

  public volatile EglBase eglBase;
  public volatile PeerConnectionFactory peerConnectionFactory;
  /**
   * Set by onDisconnected and onFailed so that the onClosed which follows does not report the same
   * loss a second time.
   */
  public volatile boolean isFailedOrDisconnected;
  /**
   * Set when the server sends a "leave" request. onClosed then returns early, because the leave
   * path already disposed the room.
   */
  public volatile boolean isSignalingLeaveReceived;
  /**
   * True between onStop and onResume. Capture is not restarted while it is set, and startPreview
   * refuses to run.
   */
  public volatile boolean isLifecycleStopped;
  /**
   * Set on the calling thread by postDispose and cleared on the worker just before the disposal
   * runnable. connectRoom returns at each checkpoint once it sees true, so a dispose queued behind
   * it wins.
   */
  public volatile boolean closing;
  /**
   * Loaded once with the router capabilities and kept across joins that reuse transports.
   * disposeTransports disposes it and sets it to null, so the next connectRoom loads a fresh one.
   */
  public Device device;
  public ProtooListener protooListener;
  /**
   * Created in joinRoom only when null. It is then reused until leave, kickout or destroy closes
   * it and sets the field to null.
   */
  public ProtooClient protooClient;
  public RemoteAudioHelper remoteAudioHelper;
  public LocalProducerHelper localProducerHelper;
  public TransportHelper transportHelper;
  public BweHelper bweHelper;
  /**
   * Both transports are created in connectRoom only while null, so a rejoin that skips
   * disposeTransports keeps the existing ones.
   */
  public SendTransport sendTransport;
  public RecvTransport recvTransport;
  /**
   * Last transcoding sent through setLiveTranscoding. connectRoom replays it on a rejoin with
   * publish-stream recovery, and otherwise clears it.
   */
  public JSONObject liveTranscoding;
  public ConnectionMonitor connectionMonitor;
  public StatsHelper statsHelper;
  public TraceHelper traceHelper;
  public boolean isEnableRejoin;
  public int rejoinMaxCount;
  public EngineConfig engineConfig;
  /**
   * 0 when idle, set to 1 by joinRoom and back to 0 when the room is closed. startPreview and
   * stopPreview only act while it is 0.
   */
  public int roomState;
  /**
   * Both come from the server's "audioSource" and default to "voip" when it is missing or empty.
   */
  public String audioSource;
  public String activeAudioSource;
  /**
   * Config from the latest joinRoom. It supplies the signaling url, the local peerId and the
   * publishAudio and publishVideo switches.
   */
  public JoinConfig publishConfig;
  public boolean enabled;
  public RenderView localRenderView;
  public RenderView remoteRenderView;
  /**
   * Always within 0..1 after setRemoteAudioVolume. It is re-applied to each new RemoteAudioHelper
   * that connectRoom creates.
   */
  public float remoteVolume;
  /**
   * The mute and notify flags outlive the producers. connectRoom re-applies them to every new or
   * reused producer, so muting before a join or across a rejoin still takes effect.
   */
  public boolean localAudioMuted;
  public boolean localAudioNotify;
  public boolean localVideoMuted;
  public boolean localVideoNotify;
  public LifecycleOwner lifecycleOwner;
  public MTR mtr;
  public MtrObserverHelper mtrObserverHelper;
  /**
   * Remote peer seen before a rejoin, kept up to date by onRemoteUserEvent. connectRoom compares
   * it with the first peer in the join reply to decide which remote user events to send.
   */
  public String prevRemotePeerId;

  /**
   * 创建一个对 {@link #initialized} 进行同步的 {@link RtcEngine}.
   *
   * <p>注意：RTC SDK 需要在进程内初始化 {@code initialized} 中一共设置 false -> true 一次, {@link
   * MediasoupClient}.
   */
  public RtcEngineImpl(@NonNull Context context) {
    this.enabled = true;
    // requireNonNull fails fast on a null context before any native setup starts.
    appContext = Objects.requireNonNull(context).getApplicationContext();

    // initialize mediasoup-client.
    if (initialized.compareAndSet(false, true)) {
      MediasoupLogHandler logHandler = new MediasoupLogHandler();
      Logger.setHandler(logHandler);
      Logger.setLogLevel(Logger.LogLevel.LOG_TRACE);
      MediasoupClient.initialize(appContext, null, logHandler, Logging.Severity.LS_VERBOSE);
      RtcLog.i(logTag, "First initialized, sdkVersion: " + SdkVersion.get(appContext));
    } else {
      RtcLog.i(logTag, "Already initialized, sdkVersion: " + SdkVersion.get(appContext));
    }

    // eglBase used to initialize device and preview.
    eglBase = org.webrtc.g.b();

    // audioRouter used to route audio to the speakerphone.
    audioRouter = new AudioRouter(appContext, null);
    // Defaults to rejoin enabled with a limit of 4 until a server config replaces them.
    // connectionMonitor is still null here, so only the two fields are set.
    setupWsAutoRejoin(true, 4);

    // create PeerConnectionFactory.
    JavaAudioDeviceModule module =
        JavaAudioDeviceModule.builder(appContext).createAudioDeviceModule();
    // The hardware encoder and decoder switches are set on these factories later in connectRoom,
    // from the codec types and the server config.
    videoEncoderFactory =
        new DefaultVideoEncoderFactory(eglBase.getEglBaseContext(), false, false);
    videoDecoderFactory = new DefaultVideoDecoderFactory(eglBase.getEglBaseContext());
    peerConnectionFactory =
        PeerConnectionFactory.builder()
            .setAudioDeviceModule(module)
            .setVideoEncoderFactory(videoEncoderFactory)
            .setVideoDecoderFactory(videoDecoderFactory)
            .createPeerConnectionFactory();
    // release module because it is referenced by PeerConnectionFactory.
    module.release();

    // Worker thread for all room work. It is named by logTag so a thread dump can be matched to
    // this engine's logs.
    HandlerThread handlerThread = new HandlerThread(logTag);
    // A Throwable from ThreadFixer is only reported to ApmReporter, and the thread is still
    // started below, so failure here never stops engine creation.
    try {
      if (ThreadFixer.isEnabled()) {
        ThreadFixer.fix(handlerThread);
      }
    } catch (Throwable t) {
      ApmReporter.getInstance().reportException(t);
    }
    handlerThread.start();
    // Bound to the new thread's looper. Because start() ran first, getLooper() returns a live
    // looper.
    handler = new Handler(handlerThread.getLooper());

    eventDispatcher = new EventDispatcher2();

    networkListeners = new NetworkListeners();

    roomListeners = new RoomListeners();

    serverListeners = new ServerListeners();
    // The engine hears the remote user too, to know the previous remote peer at a rejoin.
    roomListeners.listeners.add(this);

    eventDispatcher.handler = handler;
    eventDispatcher.setNetworkListeners(networkListeners);
    eventDispatcher.setRoomListeners(roomListeners);
    eventDispatcher.setServerListeners(serverListeners);

    // Owns capture, the local tracks and the preview. It shares the EGL context and the factory so
    // its tracks can feed the producers made in connectRoom.
    mediaSessionHelper =
        new MediaSessionHelper(
            appContext, eglBase, peerConnectionFactory, eventDispatcher, null, null);

    ChannelMode channelMode = ChannelMode._2;
    SampleRate sampleRate = SampleRate._48000;

    // The same default configuration is used when setVideoEncoderConfiguration receives null.
    videoEncoderConfiguration = new VideoEncoderConfiguration(true);
    videoDecoderConfiguration = new VideoDecoderConfiguration();
    hardwareCodecConfiguration = new HardwareCodecConfiguration();
    networkAlertHelper = new NetworkAlertHelper(eventDispatcher);
    publishStreamHelper = new PublishStreamHelper(eventDispatcher);
    statsHelper = new StatsHelper();
    // Built with the worker handler. Trace calls elsewhere go through traceHelper.post, away from
    // the caller's stack.
    traceHelper = new TraceHelper(handler);

    // Starts idle, unmuted, with notifications on and full remote volume.
    roomState = 0;
    remoteVolume = 1f;
    localAudioMuted = false;
    localAudioNotify = true;
    localVideoMuted = false;
    localVideoNotify = true;
  }

  @Override
  public final void joinRoom(@NonNull JoinConfig config) {
    // Computed on the caller thread and passed as keepTransports. For example, a config with
    // rejoinCount 2 keeps the current transports, while rejoinCount 0 disposes any left from an
    // earlier session before connecting.
    final boolean reconnectable = canReuseTransports(config);
    postDispose(
        () -> {
          RtcLog.i(logTag, "joinRoom, reuseTransports: " + reconnectable);
          this.publishConfig = config;
          // Set on the worker, after the dispose step, so preview calls are rejected from here on.
          roomState = 1;
          if (protooClient == null) {
            protooClient = new ProtooClient(config.url, this, handler);
          }
          // Only starts the socket. The rest of the join runs in connectRoom once onOpen fires.
          this.protooClient.connect();
        },
        reconnectable);
  }

  @Override
  public final void setLifecycleOwner(@NonNull LifecycleOwner owner) {
    // Detaches from an older, different owner first, so lifecycle events from only the latest
    // owner drive capture and destroy.
    LifecycleOwner previousOwner = this.lifecycleOwner;
    if (previousOwner != owner && previousOwner != null) {
      previousOwner.getLifecycle().removeObserver(this);
    }
    this.lifecycleOwner = owner;
    owner.getLifecycle().addObserver(this);
  }

  @Override
  public final void leaveRoom() {
    // Same teardown path as a server leave or a normal socket close, differing only in the logged
    // reason.
    disposeWithLeaveInternal("invoked by business side.");
  }

  @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
  public void onCreate() {
    RtcLog.i(logTag, "onCreate");
  }

  @OnLifecycleEvent(Lifecycle.Event.ON_START)
  public void onStart() {
    RtcLog.i(logTag, "onStart");
  }

  @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
  public void onResume() {
    // Clears the stopped flag, then resumes capture only when local video is not muted. A muted
    // camera stays off on return to the foreground.
    RtcLog.i(logTag, "onResume");

    this.isLifecycleStopped = false;
    if (!localVideoMuted) {
      mediaSessionHelper.resumeCapture();
    }
  }

  @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
  public void onPause() {
    RtcLog.i(logTag, "onPause");
  }

  @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
  public void onStop() {
    // Stops capture whether or not video is muted. The flag set here keeps connectRoom and
    // muteLocalVideo from restarting capture in the background.
    RtcLog.i(logTag, "onStop");

    this.isLifecycleStopped = true;
    mediaSessionHelper.stopCapture();
  }

  @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
  public void onDestroy() {
    RtcLog.i(logTag, "onDestroy");

    // Destroying the owner destroys the engine, since its worker looper is quit.
    destroy();
  }

  @Override
  public final void destroy() {
    // Clears every listener group before posting teardown, so nothing done during disposal reaches
    // the app.
    RtcLog.i(logTag, "destroy");
    networkListeners.listeners.clear();
    roomListeners.listeners.clear();
    serverListeners.listeners.clear();
    eventDispatcher.release(true);
    eventDispatcher.handler = null;

    // Drops the last reported local network quality so no stale value survives the engine.
    NetworkAlertHelper alertHelper = networkAlertHelper;
    Objects.requireNonNull(alertHelper);
    RtcLog.i("NetworkAlertHelper", "reset");
    alertHelper.outboundQuality = null;
    alertHelper.inboundQuality = null;

    // keepTransports is false, so the transports and the Device are disposed before the client is
    // closed and the media session released. quitSafely comes last so tasks queued before this one
    // still run, but nothing posted later does.
    postDispose(
        () -> {
          ProtooClient client = protooClient;
          if (client != null) {
            client.close();
            protooClient = null;
          }
          roomState = 0;
          mediaSessionHelper.release();
          handler.getLooper().quitSafely();
        },
        false);

    // Runs on the calling thread right away, while the posted disposal may still be pending. With
    // no owner the method ends here.
    LifecycleOwner owner = lifecycleOwner;
    if (owner == null) {
      return;
    }
    owner.getLifecycle().removeObserver(this);
    lifecycleOwner = null;
  }

  @Override
  public final void onOpen() {
    // Fired once the signaling socket opens. connectRoom is posted rather than run inline, so it
    // starts after any work already queued.
    RtcLog.i(logTag, "onOpen");
    Threads.assertWorkerThread();

    handler.post(
        () -> {
          try {
            connectRoom(false);
          } catch (Throwable t) {
            // Any throwable from the join chain, including transport and join request failures
            // rethrown there, becomes a room error, and postRoomError disposes the transports.
            RtcLog.e(logTag, "connectRoom", t);
            postRoomError(ErrorCodes.of(t, null, true), t, null);
          }
        });
  }

  @Override
  public final void onDisconnected(@NonNull Throwable t, Response response) {
    RtcLog.e(logTag, "onDisconnected, response: " + response, t);
    Threads.assertWorkerThread();

    // Marks the failure so the onClosed that follows is ignored. recoverable is true, so a rejoin
    // is tried when rejoin is enabled and a ConnectionMonitor exists.
    isFailedOrDisconnected = true;
    if (traceHelper != null) {
      traceHelper.traceError(t);
    }

    postConnectionError("onDisconnected", t, response, true);
  }

  @Override
  public final void onFailed(@NonNull Throwable t, Response response) {
    RtcLog.e(logTag, "onFailed, response: " + response, t);
    Threads.assertWorkerThread();

    // Same as onDisconnected, except recoverable is false, so postConnectionError always reports
    // onRoomError and never rejoins.
    isFailedOrDisconnected = true;
    if (traceHelper != null) {
      traceHelper.traceError(t);
    }

    postConnectionError("onFailed", t, response, false);
  }

  @Override
  public final void onClosed(int code, @NonNull String reason) {
    RtcLog.i(
        logTag,
        "onClosed, code: "
            + code
            + ", reason: "
            + reason
            + ", mIsFailOrDisconnected: "
            + isFailedOrDisconnected
            + ", mIsSignalingLeaveReceived: "
            + isSignalingLeaveReceived);
    Threads.assertWorkerThread();

    // Returns early when the loss was already handled by onDisconnected, onFailed or a server
    // "leave".
    if (isFailedOrDisconnected || isSignalingLeaveReceived) {
      return;
    }
    // 1000 is the WebSocket normal-closure code, handled as a plain leave. Any other code becomes
    // a ProtooClientException reported as a recoverable connection error.
    if (code == 1000) {
      disposeWithLeaveInternal("invoked by server ws closed, code: " + code + ", reason: " + reason);
    } else {
      ProtooClientException t = new ProtooClientException(code, reason);
      if (traceHelper != null) {
        traceHelper.traceError(t);
      }
      postConnectionError("onClosed", t, null, true);
    }
  }

  @Override
  public final void onRequest(@NonNull Request request, @NonNull Responder response) {
    String method = request.method;
    JSONObject data = request.data;
    RtcLog.d(logTag, "onRequest, method: " + method + ", data: " + data, null);
    Threads.assertWorkerThread();

    // A "leave" is acknowledged with an empty accept before teardown, so the server gets its reply
    // while the socket is still open. The flag makes the following onClosed return early.
    if (TextUtils.equals(method, "leave")) {
      ProtooResponder leaveResponder = (ProtooResponder) response;
      leaveResponder.accept("");
      isSignalingLeaveReceived = true;
      disposeWithLeaveInternal("invoked by server signaling \"leave\"");
    } else if (publishStreamHelper.handleRequest(method, data, "legacy", null)) {
      ProtooResponder publishResponder = (ProtooResponder) response;
      publishResponder.accept("");
    } else {
      // Requests this engine does not handle go to the app's ProtooListener on the worker thread.
      // When no listener is set the request gets no reply here.
      handler.post(
          () -> {
            ProtooListener listener = protooListener;
            if (listener != null) {
              listener.onRequest(method, data, response);
            }
          });
    }
  }

  @Override
  public final void onNotification(@NonNull Notification notification) {
    Threads.assertWorkerThread();

    String method = notification.method;
    JSONObject data = notification.data;
    RtcLog.d(logTag, "onNotification, method: " + method + ", data: " + data, null);

    // Same steps as disposeWithLeaveInternal without its log line: transports disposed, socket
    // closed and the client dropped so the next joinRoom makes a new one.
    if (TextUtils.equals(method, "kickout")) {
      postDispose(
          () -> {
            ProtooClient client = protooClient;
            if (client != null) {
              client.close();
              protooClient = null;
            }
            roomState = 0;
          },
          false);
    } else if (TextUtils.equals(method, "activeSpeaker")) {
      // A muted local side or a paused remote audio gets a null id, so its volume entries match
      // nothing and are skipped.
      String localPeerId = null;
      if (publishConfig != null) {
        localPeerId = publishConfig.peerId;
      }
      if (localAudioMuted) {
        localPeerId = null;
      }
      String remotePeerId = null;
      if (remoteAudioHelper != null) {
        remotePeerId = remoteAudioHelper.getRemotePeerId();
      }
      if (remoteAudioHelper != null && remoteAudioHelper.audioPaused) {
        remotePeerId = null;
      }
      final EventDispatcher2 dispatcher = eventDispatcher;
      if (data != null) {
        JSONArray volumes = data.optJSONArray("volumes");
        if (volumes != null) {
          // Each entry is matched to the local or the remote peer, and entries for any other peer
          // are ignored. For example, {"peerId":"a","volume":0.4} with local peerId "a" and audio
          // unmuted calls onLocalAudioVolume(0.4). A missing volume reads as 0.
          for (int i = 0; i < volumes.length(); i++) {
            JSONObject item = volumes.optJSONObject(i);
            if (item != null) {
              String peerId = item.optString("peerId");
              float volume = (float) item.optDouble("volume", 0);
              if (TextUtils.equals(peerId, localPeerId)) {
                // optString gives "" for a missing peerId, and "" would equal an empty configured
                // id. The isEmpty checks stop that match from dispatching.
                if (!TextUtils.isEmpty(localPeerId)) {
                  dispatcher.onLocalAudioVolume(volume);
                }
              } else if (TextUtils.equals(peerId, remotePeerId)) {
                if (!TextUtils.isEmpty(remotePeerId)) {
                  dispatcher.onRemoteAudioVolume(remotePeerId, volume);
                }
              }
            }
          }
        }
      }
    } else if (TextUtils.equals(method, "networkAlert")) {
      // getRemotePeerId may return null, which the check before the remote section handles.
      String remotePeerId = "";
      if (remoteAudioHelper != null) {
        remotePeerId = remoteAudioHelper.getRemotePeerId();
      }

      NetworkAlertHelper n = networkAlertHelper;
      Objects.requireNonNull(n);
      if (data != null) {
        // Parse local network status.
        String localOutbound = n.toQuality(data.optString("localOutboundNetwork"));
        String localInbound = n.toQuality(data.optString("localInboundNetwork"));

        // if already disconnected, ignore.
        if (!TextUtils.equals(n.outboundQuality, "disconnected")) {
          n.outboundQuality = localOutbound;
        }
        if (!TextUtils.equals(n.inboundQuality, "disconnected")) {
          n.inboundQuality = localInbound;
        }
        // Dispatched on every networkAlert, even when a guard above kept the old value.
        n.dispatchQuality();

        // Parse local outbound audio.
        String localOutboundAudio = data.optString("localOutboundAudio");
        // Each local media status string maps to a pair of event codes, one for "normal" and one
        // for "alert". Any other value, including a missing key read as "", sends nothing.
        if (TextUtils.equals(localOutboundAudio, "normal")) {
          n.dispatcher.onLocalUserEvent(104);
        } else if (TextUtils.equals(localOutboundAudio, "alert")) {
          n.dispatcher.onLocalUserEvent(105);
        }

        // Parse local outbound video.
        String localOutboundVideo = data.optString("localOutboundVideo");
        if (TextUtils.equals(localOutboundVideo, "normal")) {
          n.dispatcher.onLocalUserEvent(204);
        } else if (TextUtils.equals(localOutboundVideo, "alert")) {
          n.dispatcher.onLocalUserEvent(205);
        }

        // Parse local inbound audio.
        String localInboundAudio = data.optString("localInboundAudio");
        if (TextUtils.equals(localInboundAudio, "normal")) {
          n.dispatcher.onLocalUserEvent(114);
        } else if (TextUtils.equals(localInboundAudio, "alert")) {
          n.dispatcher.onLocalUserEvent(115);
        }

        // Parse local inbound video.
        String localInboundVideo = data.optString("localInboundVideo");
        if (TextUtils.equals(localInboundVideo, "normal")) {
          n.dispatcher.onLocalUserEvent(214);
        } else if (TextUtils.equals(localInboundVideo, "alert")) {
          n.dispatcher.onLocalUserEvent(215);
        }

        // if remote peer id is null or empty, ignore.
        if (remotePeerId == null || TextUtils.isEmpty(remotePeerId)) {
          return;
        }

        // Parse remote network status.
        String remoteOutbound = n.toQuality(data.optString("remoteOutboundNetwork"));
        String remoteInbound = n.toQuality(data.optString("remoteInboundNetwork"));
        // Remote quality is reported only when both directions map to non-empty values.
        if (!TextUtils.isEmpty(remoteOutbound) && !TextUtils.isEmpty(remoteInbound)) {
          n.dispatcher.onRemoteNetworkQuality(remotePeerId, remoteOutbound, remoteInbound);
        }

        // Parse remote outbound audio.
        String remoteOutboundAudio = data.optString("remoteOutboundAudio");
        // The remote statuses use the same code pairs as the local ones, sent together with the
        // remote peer id.
        if (TextUtils.equals(remoteOutboundAudio, "normal")) {
          n.dispatcher.onRemoteUserEvent(remotePeerId, 104);
        } else if (TextUtils.equals(remoteOutboundAudio, "alert")) {
          n.dispatcher.onRemoteUserEvent(remotePeerId, 105);
        }

        // Parse remote outbound video.
        String remoteOutboundVideo = data.optString("remoteOutboundVideo");
        if (TextUtils.equals(remoteOutboundVideo, "normal")) {
          n.dispatcher.onRemoteUserEvent(remotePeerId, 204);
        } else if (TextUtils.equals(remoteOutboundVideo, "alert")) {
          n.dispatcher.onRemoteUserEvent(remotePeerId, 205);
        }

        // Parse remote inbound audio.
        String remoteInboundAudio = data.optString("remoteInboundAudio");
        if (TextUtils.equals(remoteInboundAudio, "normal")) {
          n.dispatcher.onRemoteUserEvent(remotePeerId, 114);
        } else if (TextUtils.equals(remoteInboundAudio, "alert")) {
          n.dispatcher.onRemoteUserEvent(remotePeerId, 115);
        }

        // Parse remote inbound video.
        String remoteInboundVideo = data.optString("remoteInboundVideo");
        if (TextUtils.equals(remoteInboundVideo, "normal")) {
          n.dispatcher.onRemoteUserEvent(remotePeerId, 214);
        } else if (TextUtils.equals(remoteInboundVideo, "alert")) {
          n.dispatcher.onRemoteUserEvent(remotePeerId, 215);
        }
      }
    } else {
      // Any other notification goes to the app's ProtooListener on the worker, or is dropped when
      // none is set.
      handler.post(
          () -> {
            ProtooListener listener = protooListener;
            if (listener != null) {
              listener.onNotification(method, notification, data);
            }
          });
    }
  }

  /** Connects to the room over signaling; aborts at each step once {@link #closing} is set. */
  public final void connectRoom(boolean isRejoin) throws Throwable {
    RtcLog.i(logTag, "connectRoom, isRejoin: " + isRejoin);
    Threads.assertWorkerThread();
    // Waits for the reply on the worker thread. Its retry count and timeout are the ones pushed by
    // the last setupSignalingRetryMaxCountAndTimeoutMillis call.
    String routerRtpCapabilities =
        protooClient.syncRequestWithRetry(
            "getRouterRtpCapabilities",
            RtcUtils.routerRtpCapabilitiesRequest(appContext, publishConfig));
    RtcLog.d(logTag, "routerRtpCapabilities: " + routerRtpCapabilities, null);
    // A dispose posted while the request was pending is queued behind this task. Returning lets it
    // run without building more state first.
    if (closing) {
      return;
    }

    // serverConfig may be null, and every use below checks for that.
    JSONObject serverConfig = androidx.viewpager2.a.i(routerRtpCapabilities);
    String source;
    if (serverConfig != null) {
      source = serverConfig.optString("audioSource");
    } else {
      source = null;
    }
    if (TextUtils.isEmpty(source)) {
      source = "voip";
    }
    audioSource = source;
    activeAudioSource = source;
    // For the "media" source the recording and the audio route are switched with
    // restartRecording(0) and setMode(0). For any other source both stay as they were.
    if (TextUtils.equals(source, "media")) {
      peerConnectionFactory.restartRecording(0);
      audioRouter.setMode(0);
      activeAudioSource = "media";
    }

    // Without a server config, auto rejoin is turned off and the signaling retry count and timeout
    // are set to zero.
    if (serverConfig == null) {
      setupWsAutoRejoin(false, 0);
      setupSignalingRetryMaxCountAndTimeoutMillis(0, 0L);
    } else {
      setupWsAutoRejoin(
          androidx.viewpager2.a.s(serverConfig), androidx.viewpager2.a.n(serverConfig));
      setupSignalingRetryMaxCountAndTimeoutMillis(
          androidx.viewpager2.a.p(serverConfig), androidx.viewpager2.a.q(serverConfig));
      int nsMethod = serverConfig.optInt("nsMethod", -1);
      // -1 is the default when "nsMethod" is absent, so only explicit non-negative values change
      // noise suppression.
      if (nsMethod > -1) {
        RtcLog.i(logTag, "setNoiseSuppressionMethod, method: " + nsMethod);
        if (peerConnectionFactory != null) {
          peerConnectionFactory.setNoiseSuppressionMethod(nsMethod);
        }
      }
      String degradationPreference = serverConfig.optString("videoDegradationPreference");
      // Matches the lowercase enum names. For example, "maintain_framerate" sets 1. An unknown or
      // empty value keeps the current preference.
      if (TextUtils.equals(
          degradationPreference,
          RtpParameters.DegradationPreference.DISABLED.name().toLowerCase())) {
        videoEncoderConfiguration.setDegradationPreference(0);
      } else if (TextUtils.equals(
          degradationPreference,
          RtpParameters.DegradationPreference.MAINTAIN_FRAMERATE.name().toLowerCase())) {
        videoEncoderConfiguration.setDegradationPreference(1);
      } else if (TextUtils.equals(
          degradationPreference,
          RtpParameters.DegradationPreference.MAINTAIN_RESOLUTION.name().toLowerCase())) {
        videoEncoderConfiguration.setDegradationPreference(2);
      } else if (TextUtils.equals(
          degradationPreference,
          RtpParameters.DegradationPreference.BALANCED.name().toLowerCase())) {
        videoEncoderConfiguration.setDegradationPreference(3);
      }
    }

    JSONObject hardwareCodec;
    if (serverConfig != null) {
      hardwareCodec = serverConfig.optJSONObject("hardwareCodec");
    } else {
      hardwareCodec = null;
    }
    // The server's hardwareCodec object overwrites the shared hardware configuration only when
    // present. HardwareCodecUtils gets true as its fallback for both switches.
    if (hardwareCodec != null) {
      BitrateDetectorConfiguration bitrateDetectorConfiguration = new BitrateDetectorConfiguration();
      boolean encoderEnabled = HardwareCodecUtils.isHardwareEncoderEnabled(hardwareCodec, true);
      boolean decoderEnabled = HardwareCodecUtils.isHardwareDecoderEnabled(hardwareCodec, true);
      HardwareCodecUtils.applyBitrateDetectorConfiguration(
          bitrateDetectorConfiguration, hardwareCodec);
      HardwareCodecConfiguration codecConfiguration = this.hardwareCodecConfiguration;
      codecConfiguration.hardwareEncoderEnabled = encoderEnabled;
      codecConfiguration.hardwareDecoderEnabled = decoderEnabled;
      codecConfiguration.bitrateDetectorConfiguration = bitrateDetectorConfiguration;
      RtcLog.i(logTag, "setupHardwareCodecConfiguration ok " + this.hardwareCodecConfiguration);
    }

    CodecType encoderType = videoEncoderConfiguration.codecType;
    // An explicit Software or Hardware codecType overrides the server. Any other type follows
    // hardwareEncoderEnabled from the server config. The bitrate detector is set only when
    // hardware encoding may be used.
    if (encoderType == CodecType.Software) {
      videoEncoderFactory.enableHardwareVideoEncoder(false);
    } else if (encoderType == CodecType.Hardware) {
      videoEncoderFactory.enableHardwareVideoEncoder(true);
      videoEncoderFactory.setBitrateDetectorConfiguration(
          hardwareCodecConfiguration.bitrateDetectorConfiguration);
    } else {
      videoEncoderFactory.enableHardwareVideoEncoder(
          hardwareCodecConfiguration.hardwareEncoderEnabled);
      videoEncoderFactory.setBitrateDetectorConfiguration(
          hardwareCodecConfiguration.bitrateDetectorConfiguration);
    }
    // Same choice for decoding, with no bitrate detector involved.
    CodecType decoderType = videoDecoderConfiguration.codecType;
    if (decoderType == CodecType.Software) {
      videoDecoderFactory.enableHardwareVideoDecoder(false);
    } else if (decoderType == CodecType.Hardware) {
      videoDecoderFactory.enableHardwareVideoDecoder(true);
    } else {
      videoDecoderFactory.enableHardwareVideoDecoder(
          hardwareCodecConfiguration.hardwareDecoderEnabled);
    }
    TraceHelper codecTracer = this.traceHelper;
    if (codecTracer != null) {
      HardwareCodecConfiguration codecConfiguration = this.hardwareCodecConfiguration;
      codecTracer.post(
          () -> codecTracer.traceCodecType(encoderType, decoderType, codecConfiguration));
    }
    RtcLog.i(
        logTag,
        "encoderType="
            + encoderType
            + " decoderType="
            + decoderType
            + " HardwareCodecServerConfiguration:"
            + this.hardwareCodecConfiguration);

    JSONObject rejoinConfig = androidx.viewpager2.a.r(serverConfig);
    // Transports are kept only when the server's rejoin config allows reuse and publishConfig has
    // a positive rejoinCount. A first join, with rejoinCount 0, always disposes them, the Device
    // included.
    boolean reuseTransports =
        rejoinConfig != null
            && rejoinConfig.optBoolean("reuseTransports")
            && canReuseTransports(publishConfig);
    RtcLog.d(logTag, "reuseTransports: " + reuseTransports, null);
    if (!reuseTransports) {
      disposeTransports();
    }

    PeerConnection.Options options = new PeerConnection.Options();
    // No ICE servers are given in the RTC configuration. The shared factory is set on the options
    // used for the Device and both transports.
    options.setRTCConfig(new org.webrtc.PeerConnection.RTCConfiguration(Collections.emptyList()));
    PeerConnectionFactory factory = peerConnectionFactory;
    Objects.requireNonNull(factory);
    options.setFactory(factory);
    // Loaded only when null, so a reused Device keeps its capabilities from the earlier join.
    if (device == null) {
      device = new Device();
      device.load(routerRtpCapabilities, options);
    }
    if (closing) {
      return;
    }

    // A new remote helper is made on each join. The render view and volume stored in fields are
    // re-applied because they may have been set before the join or on the previous helper.
    remoteAudioHelper = new RemoteAudioHelper(appContext, eventDispatcher);
    remoteAudioHelper.setRenderView(remoteRenderView);
    remoteAudioHelper.setVolume(remoteVolume);
    // A new TransportHelper is also made on each join, even with reused transports. Its transport
    // ids are refreshed below so ICE restart can tell send from receive.
    TransportHelper newTransportHelper =
        new TransportHelper(appContext, device, protooClient, eventDispatcher, traceHelper);
    this.transportHelper = newTransportHelper;
    // Asks the server for a producing-only transport. A failure is traced and rethrown up to
    // onOpen's catch. This engine is the listener, so onConnect and onProduce for it come back
    // here.
    if (this.sendTransport == null) {
      Threads.assertWorkerThread();
      String res;
      try {
        String sctpCapabilities = newTransportHelper.device.getSctpCapabilities();
        res =
            newTransportHelper.protooClient.syncRequest(
                "createWebRtcTransport",
                request -> {
                  request.put("producing", true);
                  request.put("consuming", false);
                  request.put("sctpCapabilities", androidx.viewpager2.a.i(sctpCapabilities));
                });
      } catch (Throwable t) {
        newTransportHelper.traceHelper.traceCreateTransport(null, true, false, t);
        throw t;
      }
      RtcLog.i("TransportHelper", "createWebRtcTransport, res: " + res);
      JSONObject info = new JSONObject(res);
      String id = info.optString("id");
      String iceParameters = info.optString("iceParameters");
      String iceCandidates = info.optString("iceCandidates");
      String dtlsParameters = info.optString("dtlsParameters");
      String sctpParameters = info.optString("sctpParameters");
      newTransportHelper.traceHelper.traceCreateTransport(id, true, true, null);
      this.sendTransport =
          newTransportHelper.device.createSendTransport(
              this, id, iceParameters, iceCandidates, dtlsParameters, sctpParameters, options, null);
    }
    VideoEncoderConfiguration configuration = videoEncoderConfiguration;
    int minBitrate = configuration.minBitrate;
    int startBitrate = configuration.startBitrate;
    int maxBitrate = configuration.maxBitrate;
    // Bitrates are applied on every join, so a reused send transport also gets the current
    // configuration.
    this.sendTransport.setBitrate(minBitrate, startBitrate, maxBitrate);
    this.transportHelper.sendTransportId = this.sendTransport.getId();
    // Same request for a consuming-only transport, used for receiving.
    if (this.recvTransport == null) {
      TransportHelper recvTransportHelper = this.transportHelper;
      Objects.requireNonNull(recvTransportHelper);
      Threads.assertWorkerThread();
      String res;
      try {
        String sctpCapabilities = recvTransportHelper.device.getSctpCapabilities();
        res =
            recvTransportHelper.protooClient.syncRequest(
                "createWebRtcTransport",
                request -> {
                  request.put("producing", false);
                  request.put("consuming", true);
                  request.put("sctpCapabilities", androidx.viewpager2.a.i(sctpCapabilities));
                });
      } catch (Throwable t) {
        recvTransportHelper.traceHelper.traceCreateTransport(null, false, false, t);
        throw t;
      }
      RtcLog.i("TransportHelper", "createWebRtcTransport, res: " + res);
      JSONObject info = new JSONObject(res);
      String id = info.optString("id");
      String iceParameters = info.optString("iceParameters");
      String iceCandidates = info.optString("iceCandidates");
      String dtlsParameters = info.optString("dtlsParameters");
      String sctpParameters = info.optString("sctpParameters");
      recvTransportHelper.traceHelper.traceCreateTransport(id, false, true, null);
      this.recvTransport =
          recvTransportHelper.device.createRecvTransport(
              this, id, iceParameters, iceCandidates, dtlsParameters, sctpParameters, options, null);
    }
    this.transportHelper.recvTransportId = this.recvTransport.getId();
    if (closing) {
      return;
    }

    // join carries the Device's RTP and SCTP capabilities. Success is reported to the
    // ConnectionMonitor and the tracer. Failure is traced and rethrown.
    Threads.assertWorkerThread();
    String joinRes;
    try {
      String rtpCapabilities = device.getRtpCapabilities();
      String sctpCapabilities = device.getSctpCapabilities();
      joinRes =
          protooClient.syncRequest(
              "join",
              request -> {
                request.put("rtpCapabilities", androidx.viewpager2.a.i(rtpCapabilities));
                request.put("sctpCapabilities", androidx.viewpager2.a.i(sctpCapabilities));
              });
      ConnectionMonitor monitor = this.connectionMonitor;
      if (monitor != null) {
        JoinConfig joinConfig = monitor.joinConfig;
        monitor.post(() -> monitor.onJoined(joinConfig));
      }
      TraceHelper joinTracer = this.traceHelper;
      if (joinTracer != null) {
        joinTracer.post(() -> joinTracer.traceJoin(true, null));
      }
    } catch (Throwable t) {
      TraceHelper joinTracer = this.traceHelper;
      if (joinTracer != null) {
        joinTracer.post(() -> joinTracer.traceJoin(false, t));
      }
      throw t;
    }
    RtcLog.d(logTag, "join, res: " + joinRes + ", prevRemotePeerId: " + prevRemotePeerId, null);
    // Only the first peer in the reply counts. A new peer with no previous one is adopted. A
    // previous peer that is missing or differs gets event 0 before the new one is set. An
    // unchanged peer is set again.
    JSONArray peers = new JSONObject(joinRes).optJSONArray("peers");
    if (peers != null && peers.length() > 0) {
      // getString throws when the first peer has no "id", which ends the join through onOpen's
      // catch.
      String peerId = peers.getJSONObject(0).getString("id");
      if (!TextUtils.isEmpty(peerId) && TextUtils.isEmpty(prevRemotePeerId)) {
        remoteAudioHelper.setRemotePeerId(peerId);
      } else if (TextUtils.isEmpty(peerId) && !TextUtils.isEmpty(prevRemotePeerId)) {
        eventDispatcher.onRemoteUserEvent(prevRemotePeerId, 0);
      } else if (!TextUtils.isEmpty(peerId) && !TextUtils.isEmpty(prevRemotePeerId)) {
        if (!TextUtils.equals(peerId, prevRemotePeerId)) {
          eventDispatcher.onRemoteUserEvent(prevRemotePeerId, 0);
        }
        remoteAudioHelper.setRemotePeerId(peerId);
      }
    } else if (!TextUtils.isEmpty(prevRemotePeerId)) {
      // No peers at all while one was seen before: event 0 is sent for it. onRemoteUserEvent in
      // this class clears prevRemotePeerId when it receives event 0.
      eventDispatcher.onRemoteUserEvent(prevRemotePeerId, 0);
    }

    LocalProducerHelper existingProducerHelper = localProducerHelper;
    // Producers are created only when the helper is null, which is after disposeTransports. A join
    // on reused transports goes to the else branch and keeps the existing producers.
    if (existingProducerHelper == null) {
      localProducerHelper = new LocalProducerHelper(appContext, eventDispatcher);
      localProducerHelper.protooClient = protooClient;

      Threads.assertWorkerThread();
      // The audio checks run in order: publishAudio set, RECORD_AUDIO granted, Device can produce
      // audio, track present. Each failure sends its error code and falls through to the video
      // producer.
      if (!this.publishConfig.publishAudio) {
        RtcLog.i(logTag, "tryCreateAudioProducer, but join with publish audio false.");
      } else if (ContextCompat.checkSelfPermission(appContext, "android.permission.RECORD_AUDIO")
          != PackageManager.PERMISSION_GRANTED) {
        eventDispatcher.onLocalAudioError(3400, null);
      } else if (!device.canProduce("audio")) {
        RtcLog.e(logTag, "tryCreateAudioProducer, but device can not produce audio.", null);
        eventDispatcher.onLocalAudioError(6000, null);
      } else {
        AudioTrack audioTrack = mediaSessionHelper.getAudioTrack();
        if (audioTrack == null) {
          RtcLog.e(logTag, "tryCreateAudioProducer, but audio track is null.", null);
          eventDispatcher.onLocalAudioError(6000, null);
        } else {
          LocalProducerHelper producerHelper = localProducerHelper;
          Device producerDevice = device;
          SendTransport transport = this.sendTransport;
          Objects.requireNonNull(producerHelper);
          RtcLog.i("LocalProducerHelper", "createAudioProducer");
          Threads.assertWorkerThread();
          producerHelper.checkCanProduce(producerDevice, "audio");
          // Any earlier audio producer is closed first. The send transport's produce call triggers
          // onProduce, which signals the server for the producer id.
          producerHelper.closeAudioProducer();
          producerHelper.audioProducer =
              transport.produce(
                  producer -> RtcLog.i("LocalProducerHelper", "onTransportClose, kind: audio"),
                  audioTrack,
                  null,
                  null,
                  null);
          // Checked under the helper's lock, which setMediaMetadata also takes when it reads the
          // producers.
          synchronized (producerHelper) {
            MediasoupUtils.checkProducer(producerHelper.audioProducer);
          }
          producerHelper.eventDispatcher.onLocalUserEvent(101);
          // Pausing right after creation makes a mute set before the join take effect on the new
          // producer.
          if (localAudioMuted) {
            localProducerHelper.pause("audio", localAudioNotify);
          }
        }
      }

      Threads.assertWorkerThread();
      if (!this.publishConfig.publishVideo) {
        RtcLog.i(logTag, "tryCreateVideoProducer, but join with publish video false.");
      } else if (!device.canProduce("video")) {
        RtcLog.e(logTag, "tryCreateVideoProducer, but device can not produce video.", null);
        eventDispatcher.onLocalVideoError(6000, null);
      } else {
        VideoTrack videoTrack = mediaSessionHelper.getVideoTrack();
        if (videoTrack == null) {
          RtcLog.e(logTag, "tryCreateVideoProducer, but video track is null.", null);
          eventDispatcher.onLocalVideoError(6000, null);
        } else {
          LocalProducerHelper producerHelper = localProducerHelper;
          Device producerDevice = device;
          SendTransport transport = this.sendTransport;
          VideoEncoderConfiguration encoderConfiguration = videoEncoderConfiguration;
          Objects.requireNonNull(producerHelper);
          RtcLog.i(
              "LocalProducerHelper", "createVideoProducer, configuration: " + encoderConfiguration);
          Threads.assertWorkerThread();
          producerHelper.checkCanProduce(producerDevice, "video");
          producerHelper.closeVideoProducer();
          // The degradation preference chosen from the server config is passed to the producer
          // through its appData.
          JSONObject appData = new JSONObject();
          appData.put("videoDegradationPreference", encoderConfiguration.degradationPreference);
          producerHelper.videoProducer =
              transport.produce(
                  producer -> RtcLog.i("LocalProducerHelper", "onTransportClose, kind: video"),
                  videoTrack,
                  null,
                  null,
                  appData.toString());
          synchronized (producerHelper) {
            MediasoupUtils.checkProducer(producerHelper.videoProducer);
          }
          producerHelper.eventDispatcher.onLocalUserEvent(201);
          mediaSessionHelper.setVideoEncoderConfiguration(videoEncoderConfiguration);
          mediaSessionHelper.setLocalRenderView(localRenderView);
          // A new BweHelper replaces the old one and calls back into onBweResolutionChanged. It is
          // given the server's "bweResolutions", the send transport, the encoder configuration,
          // the mute state and the capture format.
          BweHelper previousBweHelper = this.bweHelper;
          if (previousBweHelper != null) {
            previousBweHelper.dispose();
          }
          this.bweHelper = new BweHelper(appContext, this.handler, this);
          this.bweHelper.setResolutions(
              serverConfig != null ? serverConfig.optJSONObject("bweResolutions") : null);
          this.bweHelper.setSendTransport(this.sendTransport);
          this.bweHelper.setVideoEncoderConfiguration(videoEncoderConfiguration);
          this.bweHelper.setVideoMuted(localVideoMuted);
          this.bweHelper.setCaptureFormat(mediaSessionHelper.captureFormat);
          this.bweHelper.start();
          if (localVideoMuted) {
            localProducerHelper.pause("video", localVideoNotify);
          }
          // Capture starts only if not running. The flag is true when the app is stopped or video
          // is muted, so a camera muted before the join starts with startCapture(true).
          if (!mediaSessionHelper.capturing) {
            boolean captureInBackground = isLifecycleStopped || localVideoMuted;
            mediaSessionHelper.startCapture(captureInBackground);
          }
        }
      }
    } else {
      // On reused producers only the new client reference and the mute state are re-applied.
      // Capture resumes only when video is unmuted and the app is in the foreground.
      existingProducerHelper.protooClient = protooClient;
      if (localAudioMuted) {
        existingProducerHelper.pause("audio", localAudioNotify);
      }
      if (localVideoMuted) {
        localProducerHelper.pause("video", localVideoNotify);
      } else if (!isLifecycleStopped) {
        mediaSessionHelper.resumeCapture();
      }
    }
    if (closing) {
      return;
    }

    // Stats settings come from the server config. The interval emits on the worker looper when a
    // handler exists, and each tick collects from the transports captured at this point.
    List reportItems = androidx.viewpager2.a.g(serverConfig);
    this.statsHelper.reportItems = reportItems;
    long intervalMillis = androidx.viewpager2.a.o(serverConfig);
    StatsHelper stats = this.statsHelper;
    SendTransport statsSendTransport = this.sendTransport;
    RecvTransport statsRecvTransport = this.recvTransport;
    Handler statsHandler = this.handler;
    Objects.requireNonNull(stats);
    RtcLog.i("StatsHelper", "record, intervalMillis: " + intervalMillis);
    // Ticks from an earlier join on reused transports are stopped before new ones start.
    stats.dispose();
    stats.addDisposable(
        io.reactivex.Observable.interval(intervalMillis, TimeUnit.MILLISECONDS)
            .observeOn(
                statsHandler != null
                    ? AndroidSchedulers.from(statsHandler.getLooper())
                    : io.reactivex.schedulers.Schedulers.computation())
            .subscribe(
                tick -> stats.collect(statsSendTransport, statsRecvTransport, intervalMillis),
                error -> RtcLog.e("StatsHelper", "record", error)));
    if (closing) {
      return;
    }

    JSONObject recoverConfig = androidx.viewpager2.a.r(serverConfig);
    boolean recoverPublishStream =
        recoverConfig != null && recoverConfig.optBoolean("recoverPublishStream");
    // Recovery needs both a rejoin and the server's "recoverPublishStream" flag. Otherwise every
    // stored publish url and the transcoding are cleared.
    boolean recover = isRejoin && recoverPublishStream;
    RtcLog.d(logTag, "recoverLiveTranscodingAndPublishStreamUrls, recover: " + recover, null);
    Threads.assertWorkerThread();
    TransportHelper currentTransportHelper = this.transportHelper;
    if (currentTransportHelper != null && this.publishConfig != null) {
      if (recover) {
        JSONObject transcoding = liveTranscoding;
        if (transcoding != null) {
          // Each request's Disposable is added to the current transport helper.
          currentTransportHelper.addDisposable(
              PublishStreamHelper.setLiveTranscoding(
                  currentTransportHelper.protooClient, transcoding, null));
        }
        PublishStreamHelper streamHelper = publishStreamHelper;
        String peerId = this.publishConfig.peerId;
        TransportHelper recoverTransportHelper = this.transportHelper;
        // Under the helper's lock, every state entry is reset to Pair(0, 0), then every stored url
        // is published again with its transcoding flag.
        synchronized (streamHelper) {
          RtcLog.i("PublishStreamHelper", "recover, peerId: " + peerId);
          for (Object item : streamHelper.states.entrySet()) {
            Map.Entry entry = (Map.Entry) item;
            entry.setValue(new Pair<>(0, 0));
          }
          for (Object item : streamHelper.urls.entrySet()) {
            Map.Entry entry = (Map.Entry) item;
            String url = (String) entry.getKey();
            boolean transcodingEnabled = (Boolean) entry.getValue();
            recoverTransportHelper.addDisposable(
                PublishStreamHelper.addPublishStreamUrl(
                    recoverTransportHelper.protooClient, peerId, url, transcodingEnabled, null));
          }
        }
      } else {
        publishStreamHelper.clear();
        liveTranscoding = null;
      }
    }

    JSONObject mtrSwitch = androidx.viewpager2.a.m(serverConfig);
    // Traceroute runs only when the server enables it, a publish config and a MtrObserverHelper
    // exist, and the signaling url yields a host.
    if (mtrSwitch != null && mtrSwitch.optBoolean("enabled")) {
      JoinConfig joinConfig = this.publishConfig;
      if (joinConfig != null && this.mtrObserverHelper != null) {
        String host = RtcUtils.getHost(joinConfig.url);
        if (TextUtils.isEmpty(host)) {
          RtcLog.e(logTag, "setupMTR, but host is empty.", null);
        } else {
          JSONObject cyclesConfig = androidx.viewpager2.a.m(serverConfig);
          // Each MTR setting is 0 when absent. The observer's interval comes from the same call
          // used for the stats interval.
          int cycles = cyclesConfig != null ? cyclesConfig.optInt("cycles") : 0;
          JSONObject maxTtlConfig = androidx.viewpager2.a.m(serverConfig);
          int maxTtl = maxTtlConfig != null ? maxTtlConfig.optInt("maxTTL") : 0;
          JSONObject probeIntervalConfig = androidx.viewpager2.a.m(serverConfig);
          float probeIntervalSec =
              probeIntervalConfig != null
                  ? (float) probeIntervalConfig.optDouble("probeIntervalSec", 0.0)
                  : 0.0F;
          JSONObject probeTimeoutConfig = androidx.viewpager2.a.m(serverConfig);
          float probeTimeoutSec =
              probeTimeoutConfig != null
                  ? (float) probeTimeoutConfig.optDouble("probeTimeoutSec", 0.0)
                  : 0.0F;
          JSONObject timeoutConfig = androidx.viewpager2.a.m(serverConfig);
          int timeoutSec = timeoutConfig != null ? timeoutConfig.optInt("timeoutSec") : 0;
          long mtrIntervalMillis = androidx.viewpager2.a.o(serverConfig);
          this.mtr = new MTR();
          RtcLog.i(logTag, "setupMTR, version: " + this.mtr.getVersion());
          this.mtr.init(new MTRConfig(cycles, maxTtl, probeIntervalSec, probeTimeoutSec));
          MTR currentMtr = this.mtr;
          MtrObserverHelper observer = this.mtrObserverHelper;
          observer.setIntervalMillis(mtrIntervalMillis);
          currentMtr.setObserver(observer);
          this.mtr.startTraceroute(host, timeoutSec);
        }
      }
    }
  }

  /** Marks the engine as closing and runs {@code runnable} on the worker thread afterwards. */
  public final void postDispose(@NonNull Runnable runnable, boolean keepTransports) {
    // Set before posting, so a connectRoom already running on the worker sees it at its next check
    // and stops.
    closing = true;
    handler.post(
        () -> {
          if (!keepTransports) {
            disposeTransports();
          }
          // Cleared before the runnable, so a runnable that starts a new connection, as joinRoom's
          // does, is not stopped by its own dispose.
          closing = false;
          runnable.run();
        });
  }

  public final void postConnectionError(
      @NonNull String source, @NonNull Throwable t, Response response, boolean recoverable) {
    postDispose(
        () -> {
          // keepTransports is true here, so a rejoin by the monitor can reuse the transports.
          // Without rejoin, or for an unrecoverable error, the app gets onRoomError.
          int code = ErrorCodes.of(t, response, recoverable);
          RtcLog.e(logTag, source + ", code: " + code + ", response: " + response, t);
          ConnectionMonitor monitor = connectionMonitor;
          if (recoverable && isEnableRejoin && monitor != null) {
            monitor.rejoin();
          } else {
            eventDispatcher.onRoomError(code, t);
          }
        },
        true);
  }

  public final void postRoomError(int code, Throwable t, Response response) {
    // Unlike a connection error, a room error disposes the transports before reporting.
    postDispose(
        () -> {
          RtcLog.e(logTag, "room error, code: " + code + ", response: " + response, t);
          eventDispatcher.onRoomError(code, t);
        },
        false);
  }

  public final void disposeTransports() {
    // Teardown order: quality reset, bandwidth estimation, producers, stats, then both transports,
    // and the Device last. Each reference is nulled so the next connectRoom rebuilds it.
    RtcLog.d(logTag, "disposeTransports", null);
    Threads.assertWorkerThread();
    NetworkAlertHelper alertHelper = this.networkAlertHelper;
    Objects.requireNonNull(alertHelper);
    RtcLog.i("NetworkAlertHelper", "reset");
    alertHelper.outboundQuality = null;
    alertHelper.inboundQuality = null;
    BweHelper currentBweHelper = this.bweHelper;
    if (currentBweHelper != null) {
      currentBweHelper.dispose();
      this.bweHelper = null;
    }
    LocalProducerHelper producerHelper = localProducerHelper;
    if (producerHelper != null) {
      producerHelper.dispose();
      localProducerHelper = null;
    }
    // The stats ticks read the transports being disposed; the next connectRoom starts new ones.
    statsHelper.dispose();
    MediasoupUtils.disposeSendTransport(sendTransport);
    sendTransport = null;
    MediasoupUtils.disposeRecvTransport(recvTransport);
    recvTransport = null;
    Device currentDevice = device;
    if (currentDevice != null) {
      currentDevice.dispose();
      device = null;
    }
  }

  public final void disposeWithLeaveInternal(@NonNull String reason) {
    // Runs after transports are disposed. The client is set to null so the next joinRoom opens a
    // new socket.
    RtcLog.i(logTag, "disposeWithLeaveInternal, reason: " + reason);
    postDispose(
        () -> {
          ProtooClient client = protooClient;
          if (client != null) {
            client.close();
            protooClient = null;
          }
          roomState = 0;
        },
        false);
  }

  public final boolean canReuseTransports(JoinConfig config) {
    // For example, a config with rejoinCount 1 returns true, while null or rejoinCount 0 returns
    // false.
    return config != null && config.rejoinCount > 0;
  }

  /**
   * Compares transport ids and returns false while no send transport is set, so callbacks that
   * arrive before the field is assigned count as receive.
   */
  public final boolean isSendTransport(@NonNull Transport transport) {
    Transport currentSendTransport = this.sendTransport;
    if (currentSendTransport == null) {
      return false;
    }
    return TextUtils.equals(currentSendTransport.getId(), transport.getId());
  }

  public final void setupSignalingRetryMaxCountAndTimeoutMillis(int retryMaxCount, long timeoutMillis) {
    RtcLog.i(
        logTag,
        "setupSignalingRetryMaxCountAndTimeoutMillis, retryMaxCount: "
            + retryMaxCount
            + ", timeoutMillis: "
            + timeoutMillis);
    // The values are not stored, only pushed to the engine's client and the monitor's client if
    // they exist.
    ProtooClient client = protooClient;
    if (client != null) {
      client.setRetryMaxCount(retryMaxCount);
      protooClient.setTimeoutMillis(timeoutMillis);
    }
    ConnectionMonitor monitor = this.connectionMonitor;
    if (monitor != null) {
      ProtooClient monitorClient = monitor.protooClient;
      if (monitorClient != null) {
        monitorClient.setRetryMaxCount(retryMaxCount);
      }
      ProtooClient currentMonitorClient = this.connectionMonitor.protooClient;
      if (currentMonitorClient != null) {
        currentMonitorClient.setTimeoutMillis(timeoutMillis);
      }
    }
  }

  public final void setupWsAutoRejoin(boolean isEnableRejoin, int rejoinMaxCount) {
    RtcLog.i(
        logTag,
        "setupWsAutoRejoin, isEnableRejoin: " + isEnableRejoin + ", rejoinMaxCount: " + rejoinMaxCount);
    // Stored for later reads by postConnectionError and pushed to the monitor if there is one.
    this.isEnableRejoin = isEnableRejoin;
    this.rejoinMaxCount = rejoinMaxCount;
    ConnectionMonitor monitor = this.connectionMonitor;
    if (monitor == null) {
      return;
    }
    monitor.rejoinEnabled = isEnableRejoin;
    monitor.rejoinMaxCount = rejoinMaxCount;
  }

  @Override
  public final void setRemoteAudioVolume(float volume) {
    RtcLog.i(logTag, "setRemoteAudioVolume, volume: " + volume);

    // Clamps to 0..1. For example, 1.5 becomes 1 and -0.2 becomes 0. The value is kept in
    // remoteVolume so a helper made later gets it too.
    if (volume < 0) {
      volume = 0;
    }
    if (volume > 1f) {
      volume = 1f;
    }
    remoteVolume = volume;

    RemoteAudioHelper helper = remoteAudioHelper;
    if (helper != null) {
      helper.setVolume(volume);
    }
  }

  @Override
  public final void setVideoEncoderConfiguration(VideoEncoderConfiguration configuration) {
    RtcLog.i(logTag, "setVideoEncoderConfiguration, configuration: " + configuration);

    // null resets to the default configuration.
    if (configuration == null) {
      configuration = new VideoEncoderConfiguration(true);
    }

    // Stored on the caller thread right away. The posted task reads the field when it runs, so of
    // several quick calls the latest configuration is applied.
    this.videoEncoderConfiguration = configuration;
    mediaSessionHelper.setVideoEncoderConfiguration(configuration);
    // update the send bitrate and bandwidth estimation on the worker thread.
    handler.post(
        () -> {
          VideoEncoderConfiguration current = videoEncoderConfiguration;
          SendTransport transport = sendTransport;
          if (transport != null) {
            transport.setBitrate(current.minBitrate, current.startBitrate, current.maxBitrate);
          }
          BweHelper currentBweHelper = bweHelper;
          if (currentBweHelper != null) {
            currentBweHelper.setVideoEncoderConfiguration(current);
          }
        });
  }

  @Override
  public final void addNetworkListener(@NonNull NetworkListener listener) {
    // Each listener must be non-null. destroy clears all three groups.
    networkListeners.listeners.add(Objects.requireNonNull(listener));
  }

  @Override
  public final void addServerListener(@NonNull ServerListener listener) {
    serverListeners.listeners.add(Objects.requireNonNull(listener));
  }

  @Override
  public final void addRoomListener(@NonNull RemoteUserListener listener) {
    roomListeners.listeners.add(Objects.requireNonNull(listener));
  }

  @Override
  public final void setupRemoteView(@NonNull RenderView view) {
    // The view is initialized with the "remote" tag and stored, so a RemoteAudioHelper built on a
    // later join is given it too.
    view = Objects.requireNonNull(view);
    remoteRenderView = view;
    view.init(eglBase.getEglBaseContext(), "remote", null, eventDispatcher);
    RemoteAudioHelper helper = remoteAudioHelper;
    if (helper != null) {
      helper.setRenderView(view);
    }
  }

  @Override
  public final void setupLocalView(@NonNull RenderView view) {
    Objects.requireNonNull(view);
    // Stored so connectRoom can hand it to the media session again when the video producer is
    // created.
    localRenderView = view;
    view.init(eglBase.getEglBaseContext(), "local", null, eventDispatcher);
    mediaSessionHelper.setLocalRenderView(view);
  }

  @Override
  public final void clearLocalView() {
    // The view is detached from the helper before it is released.
    mediaSessionHelper.setLocalRenderView(null);
    RenderView view = localRenderView;
    if (view == null) return;
    view.release();
    localRenderView = null;
  }

  @Override
  public final void clearRemoteView() {
    // The remote view is detached from the current helper first, then released and forgotten.
    RemoteAudioHelper helper = remoteAudioHelper;
    if (helper != null) helper.setRenderView(null);
    RenderView view = remoteRenderView;
    if (view == null) return;
    view.release();
    remoteRenderView = null;
  }

  @Override
  public final boolean startPreview() {
    // Preview is refused while the app is stopped, video is muted or a room is joined. It returns
    // true at once if capture is already running.
    if (isLifecycleStopped) {
      RtcLog.e(logTag, "startPreview, but lifecycle stopped.", null);
      return false;
    }
    if (localVideoMuted) {
      RtcLog.e(logTag, "startPreview, but already mute local video.", null);
      return false;
    }
    if (roomState != 0) {
      RtcLog.e(logTag, "startPreview, but already join room.", null);
      return false;
    }
    RtcLog.i(logTag, "startPreview");

    // the encoder configuration may have been set before startPreview.
    mediaSessionHelper.setVideoEncoderConfiguration(this.videoEncoderConfiguration);
    MediaSessionHelper helper = this.mediaSessionHelper;
    if (helper.capturing) {
      return true;
    }
    return helper.startCapture(false);
  }

  @Override
  public final boolean stopPreview() {
    // Inside a room capture is owned by the join and mute logic, so stopPreview refuses there.
    if (roomState != 0) {
      RtcLog.e(logTag, "stopPreview, but already join room.", null);
      return false;
    }
    RtcLog.i(logTag, "stopPreview");

    mediaSessionHelper.stopCapture();
    return true;
  }

  @Override
  public final void pushExternalVideoFrame(
      @NonNull byte[] nv21Data, int width, int height, int rotation, long timestampNs) {
    // Frames are dropped while local video is muted.
    if (localVideoMuted) {
      RtcLog.e(logTag, "pushExternalVideoFrame, but already mute local video.", null);
      return;
    }

    // Wraps the NV21 bytes with the given size, rotation and nanosecond timestamp before handing
    // the frame to the media session.
    VideoFrame videoFrame =
        new VideoFrame(new NV21Buffer(nv21Data, width, height, null), rotation, timestampNs);
    mediaSessionHelper.pushVideoFrame(videoFrame);
  }

  @Override
  public final void switchCamera(String cameraId, ResultCallback<String> callback) {
    mediaSessionHelper.switchCamera(cameraId, callback);
  }

  @Override
  public final void setCameraId(String cameraId) {
    mediaSessionHelper.setCameraId(cameraId);
  }

  @Override
  public final void setVideoProcessor(VideoProcessor processor) {
    mediaSessionHelper.setVideoProcessor(processor);
  }

  @Override
  public final boolean isLocalAudioMuted() {
    return localAudioMuted;
  }

  @Override
  public final boolean isLocalVideoMuted() {
    return localVideoMuted;
  }

  @Override
  public final void muteLocalAudio(boolean mute, boolean notify) {
    RtcLog.i(logTag, "muteLocalAudio, mute: " + mute + ", notify: " + notify);

    // The flags are updated on the worker even before a join. With no producer helper yet,
    // connectRoom applies them later.
    handler.post(
        () -> {
          localAudioMuted = mute;
          localAudioNotify = notify;
          LocalProducerHelper producerHelper = localProducerHelper;
          if (producerHelper == null) {
            return;
          }
          if (localAudioMuted) {
            producerHelper.pause("audio", localAudioNotify);
          } else {
            producerHelper.resume("audio", localAudioNotify);
          }
        });
  }

  @Override
  public final void muteLocalVideo(boolean mute, boolean notify) {
    RtcLog.i(logTag, "muteLocalVideo, mute: " + mute + ", notify: true");

    handler.post(
        () -> {
          // Passes the mute state to bandwidth estimation. Muting stops capture and pauses the
          // video producer. Unmuting resumes the producer and restarts capture only in the
          // foreground.
          localVideoMuted = mute;
          localVideoNotify = true;
          BweHelper currentBweHelper = bweHelper;
          if (currentBweHelper != null) currentBweHelper.setVideoMuted(localVideoMuted);
          LocalProducerHelper producerHelper = localProducerHelper;
          if (localVideoMuted) {
            mediaSessionHelper.stopCapture();
            if (producerHelper != null) {
              producerHelper.pause("video", localVideoNotify);
            }
          } else {
            if (producerHelper != null) {
              producerHelper.resume("video", localVideoNotify);
            }
            if (!isLifecycleStopped) {
              mediaSessionHelper.resumeCapture();
            }
          }
        });
  }

  @Override
  public final void keepScreenOn(@NonNull Window window, boolean on) {
    RtcLog.d(logTag, "keepScreenOn, on: " + on, null);
    if (on) {
      window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    } else {
      window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }
  }

  @Override
  public final void setupExternalVideoSource() {
    RtcLog.i(logTag, "setupExternalVideoSource, enable: true");
    mediaSessionHelper.setupExternalVideoSource();
  }

  @Override
  public final void setMediaMetadata(int type, byte[] uuid, @NonNull byte[] data) {
    // A negative type throws IllegalArgumentException.
    if (type < 0) {
      throw new IllegalArgumentException("type must >= 0, but current is " + type);
    }

    RtcLog.i(
        logTag,
        "setMediaMetadata, type: "
            + type
            + ", uuid: "
            + Arrays.toString(uuid)
            + ", data: "
            + Arrays.toString(data));
    // Applied only to an open video producer, under the helper's lock. Before a producer exists
    // the metadata is dropped.
    LocalProducerHelper producerHelper = localProducerHelper;
    if (producerHelper != null) {
      synchronized (producerHelper) {
        Producer videoProducer = producerHelper.videoProducer;
        if (videoProducer != null && !videoProducer.isClosed()) {
          producerHelper.videoProducer.setMediaMetadata(type, uuid, data);
        }
      }
    }
  }

  @Override
  public final void setSpeakerphoneOn(boolean on) {
    RtcLog.i(logTag, "setSpeakerphoneOn, on: " + on);
    audioRouter.setSpeakerphoneOn(on);
  }

  @Override
  public final String getCameraId() {
    return mediaSessionHelper.cameraId;
  }

  @Override
  public final void setAudioEncoderConfiguration(AudioEncoderConfiguration configuration) {
    RtcLog.e(
        logTag,
        "setAudioEncoderConfiguration not implemented for now, configuration: " + configuration,
        null);
    if (configuration == null) {
      ChannelMode channelMode = ChannelMode._2;
      SampleRate sampleRate = SampleRate._48000;
    }
  }

  @Override
  public final void addPublishStreamUrl(
      @NonNull String url, boolean transcodingEnabled, ResultCallback<String> callback) {
    TransportHelper helper = transportHelper;
    JoinConfig config = publishConfig;
    // A room must be joined, meaning a transport helper and a publish config exist. Otherwise the
    // callback fails with IllegalStateException and nothing is sent.
    if (helper == null || config == null) {
      String errorMsg =
          "addPublishStreamUrl, but haven't joined room yet"
              + ", url: "
              + url
              + ", transcodingEnabled: "
              + transcodingEnabled;
      if (callback != null) {
        callback.onFailed(new IllegalStateException(errorMsg));
      }
      RtcLog.e(logTag, errorMsg, null);
      return;
    }

    helper.addDisposable(
        PublishStreamHelper.addPublishStreamUrl(
            helper.protooClient, config.peerId, url, transcodingEnabled, callback));
    // The url is recorded for recovery on a rejoin regardless of the request's outcome.
    publishStreamHelper.add(url, transcodingEnabled);
  }

  @Override
  public final void removePublishStreamUrl(@NonNull String url, ResultCallback<String> callback) {
    TransportHelper helper = transportHelper;
    JoinConfig config = publishConfig;
    if (helper == null || config == null) {
      String errorMsg = "removePublishStreamUrl, but haven't joined room yet" + ", url: " + url;
      if (callback != null) {
        callback.onFailed(new IllegalStateException(errorMsg));
      }
      RtcLog.e(logTag, errorMsg, null);
      return;
    }

    helper.addDisposable(
        PublishStreamHelper.removePublishStreamUrl(helper.protooClient, config.peerId, url, callback));
    // Removed from the recovery set so a later rejoin does not publish it again.
    publishStreamHelper.remove(url);
  }

  @Override
  public final synchronized void setLiveTranscoding(
      @NonNull JSONObject transcoding, ResultCallback<String> callback) {
    // Synchronized on the engine. It fails through the callback before a transport helper exists.
    if (transportHelper == null) {
      String errorMsg = "setLiveTranscoding, but haven't joined room yet" + ", transcoding: " + transcoding;
      if (callback != null) {
        callback.onFailed(new IllegalStateException(errorMsg));
      }
      RtcLog.e(logTag, errorMsg, null);
      return;
    }

    Objects.requireNonNull(transcoding);
    TransportHelper helper = transportHelper;
    Objects.requireNonNull(helper);
    helper.addDisposable(
        PublishStreamHelper.setLiveTranscoding(helper.protooClient, transcoding, callback));
    // Stored so connectRoom can replay it when publish streams are recovered.
    liveTranscoding = transcoding;
  }

  @Override
  public final void setProtooListener(@NonNull ProtooListener listener) {
    // This listener receives requests and notifications the engine does not handle itself, on the
    // worker thread.
    protooListener = Objects.requireNonNull(listener);
  }

  @Override
  public final void onConnect(@NonNull Transport transport, @NonNull String dtlsParameters) {
    String id = transport.getId();
    boolean isSend = isSendTransport(transport);
    RtcLog.i(
        logTag,
        "onConnect, transportId: "
            + id
            + ", isSendTransport: "
            + isSend
            + ", dtlsParameters: "
            + dtlsParameters);
    Threads.assertWorkerThread();
    // Sends connectWebRtcTransport without waiting. A failure becomes a room error that disposes
    // the transports. With no transport helper nothing is sent.
    TransportHelper helper = transportHelper;
    if (helper == null) {
      return;
    }
    Consumer<Throwable> onConnectFailed =
        error -> {
          RtcLog.e(logTag, "connectWebRtcTransport failed, transportId: " + transport.getId(), error);
          postRoomError(ErrorCodes.of(error, null, true), error, null);
        };
    helper.addDisposable(
        helper
            .protooClient
            .request(
                "connectWebRtcTransport",
                request -> {
                  request.put("transportId", id);
                  request.put("dtlsParameters", androidx.viewpager2.a.i(dtlsParameters));
                })
            .subscribe(
                res ->
                    RtcLog.i(
                        "TransportHelper",
                        "connectWebRtcTransport success, transportId: "
                            + id
                            + ", isSendTransport: "
                            + isSend),
                error -> {
                  RtcLog.e(
                      "TransportHelper",
                      "connectWebRtcTransport failed, transportId: "
                          + id
                          + ", isSendTransport: "
                          + isSend,
                      error);
                  onConnectFailed.accept(error);
                }));
  }

  @Override
  public final void onConnectionStateChange(@NonNull Transport transport, @NonNull String state) {
    RtcLog.i(
        logTag,
        "onConnectionStateChange, transportId: "
            + transport.getId()
            + ", isSendTransport: "
            + isSendTransport(transport)
            + ", state: "
            + state);
    // Only logs and traces the state. ICE failures are handled in onIceConnectionStateChange.
    TraceHelper tracer = this.traceHelper;
    if (tracer != null) {
      String id = transport.getId();
      boolean isSend = isSendTransport(transport);
      Objects.requireNonNull(tracer);
      tracer.post(() -> tracer.traceConnectionState(isSend, id, state));
    }
  }

  @Override
  public final void onIceConnectionStateChange(@NonNull Transport transport, String state) {
    String message =
        "onIceConnectionStateChange, transportId: "
            + transport.getId()
            + ", isSendTransport: "
            + isSendTransport(transport)
            + ", state: "
            + state;
    RtcLog.i(logTag, message);
    Threads.assertWorkerThread();
    // ICE restarts are handled only after connectRoom has set both helpers, and only when restarts
    // are enabled and the Device is loaded.
    if (this.transportHelper != null && remoteAudioHelper != null) {
      TraceHelper tracer = this.traceHelper;
      if (tracer != null) {
        String id = transport.getId();
        boolean isSend = isSendTransport(transport);
        Objects.requireNonNull(tracer);
        tracer.post(() -> tracer.traceIceConnectionState(id, state, isSend));
      }
      TransportHelper helper = this.transportHelper;
      String remotePeerId = remoteAudioHelper.getRemotePeerId();
      Handler workHandler = this.handler;
      Consumer<Throwable> onRestartIceFailed =
          error -> {
            RtcLog.e(logTag, message, error);
            disposeWithLeaveInternal(message);
          };
      Objects.requireNonNull(helper);
      Threads.assertWorkerThread();
      // Transports are matched by the ids stored in the TransportHelper. A transport matching
      // neither id, or any state other than "connected" or "failed", is left alone.
      if (helper.settings.iceRestartEnabled && helper.device.isLoaded()) {
        String id = transport.getId();
        boolean isSend = TextUtils.equals(helper.sendTransportId, id);
        boolean isRecv = TextUtils.equals(helper.recvTransportId, id);
        Runnable onSendTransportFailed =
            () -> RtcLog.e("TransportHelper", "send transport ice failed, transportId: " + id, null);
        Runnable onRecvTransportFailed =
            () ->
                RtcLog.e(
                    "TransportHelper",
                    "recv transport ice failed, remotePeerId: " + remotePeerId,
                    null);
        Objects.requireNonNull(state);
        if (!state.equals("failed")) {
          // "connected" ends a restart and resets that side's failure count.
          if (state.equals("connected")) {
            if (isSend) {
              if (helper.restartingSendIce) {
                RtcLog.i("TransportHelper", "restartIce success, isSendTransport, transportId: " + id);
              }
              helper.restartingSendIce = false;
              helper.sendIceRestartCount = 0;
            } else if (isRecv) {
              if (helper.restartingRecvIce) {
                RtcLog.i("TransportHelper", "restartIce success, isRecvTransport, transportId: " + id);
              }
              helper.restartingRecvIce = false;
              helper.recvIceRestartCount = 0;
            }
          }
        } else if (isSend) {
          // Post-increment allows 8 restarts per side. For example, at count 7 a failure restarts
          // and the count becomes 8. The next failure finds 8 < 8 false and leaves the room.
          if (helper.sendIceRestartCount++ < 8) {
            RtcLog.i("TransportHelper", "restartIce, isSendTransport, transportId: " + id);
            helper.restartingSendIce = true;
            helper.restartIce(
                transport,
                workHandler,
                error -> {
                  onSendTransportFailed.run();
                  onRestartIceFailed.accept(error);
                });
          } else {
            RtcLog.e(
                "TransportHelper", "restartIce max limit, isSendTransport, transportId: " + id, null);
            onSendTransportFailed.run();
            try {
              onRestartIceFailed.accept(null);
            } catch (Throwable t) {
              RtcLog.e("TransportHelper", "onConnectionStateChange", t);
            }
          }
        } else if (isRecv) {
          if (helper.recvIceRestartCount++ < 8) {
            RtcLog.i("TransportHelper", "restartIce, isRecvTransport, transportId: " + id);
            helper.restartingRecvIce = true;
            // A failed restart attempt also leaves the room through disposeWithLeaveInternal.
            helper.restartIce(
                transport,
                workHandler,
                error -> {
                  onRecvTransportFailed.run();
                  onRestartIceFailed.accept(error);
                });
          } else {
            RtcLog.e(
                "TransportHelper", "restartIce max limit, isRecvTransport, transportId: " + id, null);
            onRecvTransportFailed.run();
            // The catch is needed because Consumer.accept is declared to throw. Any throwable
            // there is only logged.
            try {
              onRestartIceFailed.accept(null);
            } catch (Throwable t) {
              RtcLog.e("TransportHelper", "onConnectionStateChange", t);
            }
          }
        }
      }
    }
  }

  @Override
  public final void onStandardizedIceConnectionStateChange(
      @NonNull Transport transport, String state) {
    boolean isSend = isSendTransport(transport);
    RtcLog.i(
        logTag,
        "onStandardizedIceConnectionStateChange, transportId: "
            + transport.getId()
            + ", isSendTransport: "
            + isSend
            + ", state: "
            + state);
    Threads.assertWorkerThread();
    NetworkAlertHelper alertHelper = this.networkAlertHelper;
    Objects.requireNonNull(alertHelper);
    if (isSend) {
      RtcLog.i("NetworkAlertHelper", "setSendIceConnectionState, state: " + state);
      // disconnected or failed marks that side "disconnected". connected or completed restores
      // "connected" only if it was marked, keeping any server-reported quality. Other states
      // change nothing.
      if (!TextUtils.equals(state, "connected") && !TextUtils.equals(state, "completed")) {
        if (TextUtils.equals(state, "disconnected") || TextUtils.equals(state, "failed")) {
          alertHelper.outboundQuality = "disconnected";
          alertHelper.dispatchQuality();
        }
      } else {
        if (TextUtils.equals(alertHelper.outboundQuality, "disconnected")) {
          alertHelper.outboundQuality = "connected";
        }
        alertHelper.dispatchQuality();
      }
    } else {
      RtcLog.i("NetworkAlertHelper", "setRecvIceConnectionState, state: " + state);
      if (!TextUtils.equals(state, "connected") && !TextUtils.equals(state, "completed")) {
        if (TextUtils.equals(state, "disconnected") || TextUtils.equals(state, "failed")) {
          alertHelper.inboundQuality = "disconnected";
          alertHelper.dispatchQuality();
        }
      } else {
        if (TextUtils.equals(alertHelper.inboundQuality, "disconnected")) {
          alertHelper.inboundQuality = "connected";
        }
        alertHelper.dispatchQuality();
      }
    }
  }

  @Override
  @NonNull
  public final String onProduce(
      @NonNull Transport transport,
      String kind,
      @NonNull String rtpParameters,
      @NonNull String appData) {
    RtcLog.i(
        logTag,
        "onProduce, transportId: "
            + transport.getId()
            + ", kind: "
            + kind
            + ", rtpParameters: "
            + rtpParameters
            + ", appData: "
            + appData);
    Threads.assertWorkerThread();
    // A random UUID is the fallback id, used when no helper exists, when the server returns an
    // empty id or when the request fails.
    String producerId = UUID.randomUUID().toString();
    TransportHelper helper = this.transportHelper;
    if (helper == null) {
      return producerId;
    }
    try {
      String id = transport.getId();
      Objects.requireNonNull(helper);
      Threads.assertWorkerThread();
      // Blocks the worker until the server answers. The returned id becomes the producer id on the
      // transport's produce call in connectRoom.
      String res =
          helper.protooClient.syncRequest(
              "produce",
              request -> {
                request.put("transportId", id);
                request.put("kind", kind);
                request.put("rtpParameters", androidx.viewpager2.a.i(rtpParameters));
                request.put("appData", androidx.viewpager2.a.i(appData));
              });
      String serverProducerId = new JSONObject(res).optString("id");
      if (!TextUtils.isEmpty(serverProducerId)) {
        producerId = serverProducerId;
      }
      TraceHelper tracer = this.traceHelper;
      if (tracer != null) {
        String detail = "producerId: " + serverProducerId;
        Objects.requireNonNull(tracer);
        tracer.post(() -> tracer.traceProduce(transport, true, kind, detail));
      }
    } catch (Throwable t) {
      RtcLog.w(logTag, "onProduce, transportId: " + transport.getId() + ", kind: " + kind, t);
      TraceHelper tracer = this.traceHelper;
      if (tracer != null) {
        String stackTrace = Log.getStackTraceString(t);
        Objects.requireNonNull(tracer);
        tracer.post(() -> tracer.traceProduce(transport, false, kind, stackTrace));
      }
      // A failed produce request still returns the fallback id, but the posted room error disposes
      // the transports.
      postRoomError(ErrorCodes.of(t, null, true), t, null);
    }
    RtcLog.d(logTag, "onProduce, producerId: " + producerId, null);
    return producerId;
  }

  @Override
  @NonNull
  public final String onProduceData(
      @NonNull Transport transport,
      @NonNull String sctpStreamParameters,
      @NonNull String label,
      @NonNull String protocol,
      @NonNull String appData) {
    // Returns a new random id without any signaling.
    return UUID.randomUUID().toString();
  }

  @Override
  public final OnPublishResult onPublish(
      @NonNull Transport transport,
      @NonNull String dtlsParameters,
      boolean forceTcp,
      @NonNull String producerId,
      String kind,
      @NonNull String rtpParameters,
      @NonNull String appData) {
    RtcLog.i(
        logTag,
        "onPublish, transportId: "
            + transport.getId()
            + ", dtlsParameters: "
            + dtlsParameters
            + ", forceTcp: "
            + forceTcp
            + ", producerId: "
            + producerId
            + ", kind: "
            + kind
            + ", rtpParameters: "
            + rtpParameters
            + ", appData: "
            + appData);

    Threads.assertWorkerThread();
    return null;
  }

  @Override
  public final OnSubscribeResult onSubscribe(
      @NonNull Transport transport,
      @NonNull String dtlsParameters,
      boolean forceTcp,
      @NonNull String consumerId,
      String kind,
      @NonNull String rtpCapabilities,
      @NonNull String appData) {
    RtcLog.i(
        logTag,
        "onSubscribe, transportId: "
            + transport.getId()
            + ", dtlsParameters: "
            + dtlsParameters
            + ", forceTcp: "
            + forceTcp
            + ", consumerId: "
            + consumerId
            + ", kind: "
            + kind
            + ", rtpCapabilities: "
            + rtpCapabilities
            + ", appData: "
            + appData);

    Threads.assertWorkerThread();
    return null;
  }

  @Override
  public final void onSetLocalSessionDescription(
      @NonNull Transport transport, String type, @NonNull String sdp) {
    // The full SDP is logged at debug level. The first argument to traceSessionDescription is true
    // for local and false for remote descriptions.
    RtcLog.d(
        logTag,
        "onSetLocalSessionDescription, transportId: "
            + transport.getId()
            + ", isSendTransport: "
            + isSendTransport(transport)
            + ", type: "
            + type
            + ", sdp:\n"
            + sdp,
        null);
    TraceHelper tracer = this.traceHelper;
    if (tracer != null) {
      String id = transport.getId();
      boolean isSend = isSendTransport(transport);
      Objects.requireNonNull(tracer);
      tracer.post(() -> tracer.traceSessionDescription(true, isSend, id, type, sdp));
    }
  }

  @Override
  public final void onSetRemoteSessionDescription(
      @NonNull Transport transport, String type, @NonNull String sdp) {
    RtcLog.d(
        logTag,
        "onSetRemoteSessionDescription, transportId: "
            + transport.getId()
            + ", isSendTransport: "
            + isSendTransport(transport)
            + ", type: "
            + type
            + ", sdp:\n"
            + sdp,
        null);
    TraceHelper tracer = this.traceHelper;
    if (tracer != null) {
      String id = transport.getId();
      boolean isSend = isSendTransport(transport);
      Objects.requireNonNull(tracer);
      tracer.post(() -> tracer.traceSessionDescription(false, isSend, id, type, sdp));
    }
  }

  @Override
  public final void onIceSelectedCandidatePairChanged(
      @NonNull Transport transport, @NonNull String local, @NonNull String remote) {
    RtcLog.i(
        logTag,
        "onIceSelectedCandidatePairChanged, transportId: "
            + transport.getId()
            + ", isSendTransport: "
            + isSendTransport(transport)
            + ",\nlocal: "
            + local
            + ",\nremote: "
            + remote);

    TraceHelper tracer = this.traceHelper;
    if (tracer != null) {
      String id = transport.getId();
      // Posts straight to the tracer's own handler. When that handler is null the pair is only
      // logged.
      Handler traceHandler = tracer.handler;
      if (traceHandler == null) {
        RtcLog.d(
            "TraceHelper",
            "updateIceCandidatePair, but has been disposed, transportId: "
                + id
                + ",\nlocal: "
                + local
                + ",\nremote: "
                + remote,
            null);
      } else {
        traceHandler.post(() -> tracer.updateIceCandidatePair(id, local, remote));
      }
    }
  }

  @Override
  public final void onBweResolutionChanged(
      int width, int height, int frameRate, int minBitrate, int startBitrate, int maxBitrate) {
    Threads.assertWorkerThread();
    // Posted even though it already runs on the worker, so the capture change and new bitrates run
    // after the current task.
    handler.post(
        () -> {
          mediaSessionHelper.changeCaptureFormat(width, height, frameRate);
          SendTransport transport = sendTransport;
          if (transport != null) {
            transport.setBitrate(minBitrate, startBitrate, maxBitrate);
          }
        });
  }

  @Override
  public final void onRemoteAudioError(String peerId, int code, Throwable t) {}

  @Override
  public final void onRemoteAudioStats(String peerId, RemoteAudioStats stats) {}

  @Override
  public final void onRemoteAudioVolume(String peerId, float volume) {}

  @Override
  public final void onRemoteNetworkQuality(String peerId, String outbound, String inbound) {}

  @Override
  public final void onRemoteUserEvent(@NonNull String peerId, int event) {
    // The engine joins roomListeners in its constructor to receive this. On the worker, event 0
    // clears prevRemotePeerId, and any other event stores the remote helper's current peer id, not
    // the peerId argument.
    handler.post(
        () -> {
          if (event == 0) {
            prevRemotePeerId = null;
          } else {
            RemoteAudioHelper helper = remoteAudioHelper;
            prevRemotePeerId = helper != null ? helper.getRemotePeerId() : null;
          }
        });
  }

  @Override
  public final void onRemoteVideoError(String peerId, int code, Throwable t) {}

  @Override
  public final void onRemoteVideoFirstFrameRendered(String peerId, int width, int height) {}

  @Override
  public final void onRemoteVideoStats(String peerId, RemoteVideoStats stats) {}
}
