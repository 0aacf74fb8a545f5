/*
 * Runs one real-time room session on a mediasoup Device and a WebRTC PeerConnectionFactory, with
 * all room work serialized on a private worker HandlerThread. The constructor builds the shared
 * media objects, event dispatchers, monitors, log streams and helpers once. prepareJoin then
 * fetches the room configs over HTTP, applies them to codecs, audio processing, monitors and an
 * optional traceroute, and creates the SfuClient. joinRoom sends the signaling join, rebuilds the
 * remote peer from the reply and publishes local media. Signaling callbacks, public API calls and
 * lifecycle events mostly record SDK log events and post tasks to the worker handler, several of
 * them through postToWorker.
 */
package com.dalveren.sszrtc;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;
import android.view.Window;
import android.view.WindowManager.LayoutParams;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;

import com.velviria.player.DispatchRunnable;
import com.dalveren.app.apm.ApmLogger;
import com.dalveren.app.asm.fix.androidx.AndroidxThreadFix;
import com.dalveren.app.ui.home.native_home.dynamic.service.RecordSupplier;
import com.dalveren.sszrtc.audio.AudioDeviceListener;
import com.dalveren.sszrtc.audio.AudioEncoderConfiguration;
import com.dalveren.sszrtc.audio.AudioRouter;
import com.dalveren.sszrtc.audio.ChannelMode;
import com.dalveren.sszrtc.audio.SampleRate;
import com.dalveren.sszrtc.hcc.HccManager;
import com.dalveren.sszrtc.helpers.MediaSessionHelper;
import com.dalveren.sszrtc.helpers.NetworkAlertHelper2;
import com.dalveren.sszrtc.helpers.PublishStreamHelper;
import com.dalveren.sszrtc.helpers.proto.MtrObserverHelper;
import com.dalveren.sszrtc.helpers.proto.logstream.MediaLogStream;
import com.dalveren.sszrtc.helpers.proto.logstream.PeerLogStream;
import com.dalveren.sszrtc.helpers.proto.logstream.RoomLogStream;
import com.dalveren.sszrtc.helpers.proto.logstream.SdkLogStream;
import com.dalveren.sszrtc.interfaces.Callback;
import com.dalveren.sszrtc.interfaces.ConnectionListener;
import com.dalveren.sszrtc.interfaces.RoomListener;
import com.dalveren.sszrtc.interfaces.ServerListener;
import com.dalveren.sszrtc.monitor.DeviceMonitor;
import com.dalveren.sszrtc.monitor.NetworkMonitor;
import com.dalveren.sszrtc.monitor.stats.AudioStats;
import com.dalveren.sszrtc.monitor.stats.VideoStats;
import com.dalveren.sszrtc.mtr.MTR;
import com.dalveren.sszrtc.mtr.MTRConfig;
import com.dalveren.sszrtc.protoo.ProtooClient;
import com.dalveren.sszrtc.protoo.ProtooClosedException;
import com.dalveren.sszrtc.protoo.ProtooListener;
import com.dalveren.sszrtc.protoo.ProtooPeer;
import com.dalveren.sszrtc.protoo.ProtooResponder;
import com.dalveren.sszrtc.protoo.Responder;
import com.dalveren.sszrtc.protoo.message.ProtooNotification;
import com.dalveren.sszrtc.protoo.message.ProtooRequest;
import com.dalveren.sszrtc.srtn.PublishStream;
import com.dalveren.sszrtc.srtn.peer.LocalPeer;
import com.dalveren.sszrtc.srtn.peer.Peer;
import com.dalveren.sszrtc.srtn.peer.PeerManager;
import com.dalveren.sszrtc.srtn.peer.PublishAudioTask;
import com.dalveren.sszrtc.srtn.peer.PublishVideoTask;
import com.dalveren.sszrtc.srtn.peer.RemotePeer;
import com.dalveren.sszrtc.srtn.sfu.SfuClient;
import com.dalveren.sszrtc.utils.CodecConfigUtils;
import com.dalveren.sszrtc.utils.HttpUtils;
import com.dalveren.sszrtc.utils.LogUtils;
import com.dalveren.sszrtc.utils.MediaTypes;
import com.dalveren.sszrtc.utils.MediasoupLogHandler;
import com.dalveren.sszrtc.utils.NetworkUtils;
import com.dalveren.sszrtc.utils.SrtnUtils;
import com.dalveren.sszrtc.utils.ThreadUtils;
import com.dalveren.sszrtc.utils.VersionUtils;
import com.dalveren.sszrtc.utils.dispatchers.AudioListeners;
import com.dalveren.sszrtc.utils.dispatchers.EventDispatcher2;
import com.dalveren.sszrtc.utils.dispatchers.NetworkListeners;
import com.dalveren.sszrtc.utils.dispatchers.RoomListeners;
import com.dalveren.sszrtc.utils.dispatchers.ServerListeners;
import com.dalveren.sszrtc.video.CodecType;
import com.dalveren.sszrtc.video.HardwareCodecConfiguration;
import com.dalveren.sszrtc.video.VideoDecoderConfiguration;
import com.dalveren.sszrtc.video.VideoEncoderConfiguration;
import com.dalveren.sszrtc.video.VideoRenderer;
import com.dalveren.sszrtc.view.RenderView;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicBoolean;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.mediasoup.Device;
import org.mediasoup.Logger;
import org.mediasoup.MediasoupClient;
import org.mediasoup.PeerConnection;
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

final class RtcEngineSrtn extends RtcEngine
        implements LifecycleObserver, ProtooPeer.Listener, RoomListener, AudioDeviceListener {

    /**
     * Static, so it is shared by every engine in the process; the first constructor to flip it
     * from false to true installs the mediasoup logger and initializes MediasoupClient, and every
     * later engine skips that step.
     */
    public static final AtomicBoolean sInitialized = new AtomicBoolean(false);
    /**
     * SrtnUtils.nextId() gives each engine its own log tag, and the constructor also names the
     * worker HandlerThread with it, so the logs and thread dumps of two engines can be told apart.
     */
    public final String TAG = "RtcEngine-" + SrtnUtils.nextId();
    public boolean isSdkInitialized = true;

    public final Context mAppContext;

    /**
     * Single worker looper for room work. prepareJoin, joinRoom and addDisposable assert that they
     * run on it, and most signaling callbacks and setters post tasks here, so those tasks run one
     * at a time in posting order.
     */
    public final Handler mWorkHandler;

    /**
     * Fans engine events out to the four listener groups below. The constructor points its handler
     * at mWorkHandler and destroy sets it back to null after releasing it.
     */
    public final EventDispatcher2 mDispatcherHub;
    public final NetworkListeners mConnectionDispatcher;
    public final RoomListeners mLifecycleDispatcher;
    public final ServerListeners mStatsDispatcher;
    public final AudioListeners mAudioDispatcher;

    public final NetworkMonitor mNetworkMonitor;
    public final DeviceMonitor mDeviceMonitor;

    public final NetworkAlertHelper2 mNetworkAlertHelper;

    public EglBase mEglBase;
    public final DefaultVideoEncoderFactory mVideoEncoderFactory;
    public final DefaultVideoDecoderFactory mVideoDecoderFactory;
    public PeerConnectionFactory mPeerConnectionFactory;
    public final PeerConnection.Options mPeerConnectionOptions;
    /**
     * Holds the hardware encoder and decoder flags and the bitrate detector configuration that
     * prepareJoin copies from the hcc or control configs. They are read only when a codec type is
     * neither Software nor Hardware.
     */
    public final HardwareCodecConfiguration videoEncoderHolder;

    public final MediaLogStream mMediaLogStream;
    public final PeerLogStream mPeerLogStream;
    public final RoomLogStream mRoomLogStream;
    public final SdkLogStream mSdkLogStream;

    public final MediaSessionHelper mVideoHelper;
    public final PeerManager mPeerManager;
    public final AudioRouter mAudioHelper;
    public final PublishStreamHelper mSignalingHelper;

    /**
     * joinRoom reads isReconnect, peerId, publishAudio and publishVideo from this object, so it
     * must be set before joinRoom runs.
     */
    public ChooseCoverArtViewModel mJoinParams;

    /**
     * addDisposable adds nothing when this is null.
     */
    public CompositeDisposable mDisposables;

    public JSONObject mRoomConfigs;
    @NonNull public VideoEncoderConfiguration videoEncoderConfiguration;
    @NonNull public VideoDecoderConfiguration videoDecoderConfiguration;
    public HccManager hcc;

    /**
     * Applied to the remote peer when joinRoom creates it. The default of 1f is kept until
     * something assigns this field.
     */
    public float remoteAudioVolume = 1f;
    /**
     * The constructor sets the count to 3 and the timeout to 5000 ms. prepareJoin overwrites both
     * from the control configs, and the setters push them into protooClient once it exists.
     */
    public int signalingRetryMaxCount;
    /**
     * startPreview and stopPreview treat any nonzero value as an already joined room and return
     * false without touching capture.
     */
    public volatile int maxRetryCount = 0;
    public long signalingRetryTimeoutMillis;
    public LifecycleOwner mLifecycleOwner;

    /**
     * The mute and notify flags are stored even before a join, so joinRoom can publish the tracks
     * in the state the caller last asked for.
     */
    public boolean isLocalAudioMuted = false;
    public boolean shouldNotifyAudioMute = true;
    public boolean isLocalVideoMuted = false;
    public boolean shouldNotifyVideoMute = true;
    /**
     * Resolved in prepareJoin from the hcc configs first, then from control, then "voip" as the
     * fallback.
     */
    public String audioSource;
    public String audioVolumeType;
    /**
     * Set by onFailed and onDisconnected. Once this or isSignalingLeaveReceived is true, onClosed
     * ignores later socket closes.
     */
    public volatile boolean isFailOrDisconnected;
    public volatile boolean isSignalingLeaveReceived;
    /**
     * Set by onStop and cleared by onResume. It keeps startPreview, muteLocalVideo and joinRoom
     * from starting the camera while the bound lifecycle is stopped.
     */
    public volatile boolean isLifecycleStopped;
    public boolean recoverPublishStream = false;

    public boolean enableSomething = true;

    /**
     * Default is 4; prepareJoin replaces it with the value derived from the control configs.
     */
    public int noiseSuppressionMethod = 4;

    /**
     * Created only when the control configs enable traceroute and the signaling URL yields a
     * non-empty host.
     */
    public MTR mtr;
    public MtrObserverHelper mtrObserverHelper;

    public Device mMediasoupDevice;

    public PendingSetter pendingSetter;

    public SfuClient sfuClient;
    public ProtooClient protooClient;
    public ProtooListener protooListener;

    public LocalPeer localPeer;

    /**
     * Both views are kept so joinRoom can attach them to the local helper and the remote peer
     * after the join completes.
     */
    public RenderView localVideoView;
    public RenderView remoteVideoView;

    public RtcEngineSrtn(@NonNull Context context) {

        // Throws NullPointerException for a null context before any global or per-engine state is
        // touched.
        Objects.requireNonNull(context);
        // Keeps only the application context, so the engine does not hold a reference to the
        // Activity or Service it was created from.
        mAppContext = context.getApplicationContext();

        // compareAndSet is atomic, so two engines constructed at once cannot both run the global
        // mediasoup initialization.
        if (sInitialized.compareAndSet(false, true)) {

            MediasoupLogHandler logHandler = new MediasoupLogHandler();
            Logger.setHandler(logHandler);
            Logger.setLogLevel(Logger.LogLevel.LOG_TRACE);
            MediasoupClient.initialize(
                    mAppContext, null, logHandler, Logging.Severity.LS_VERBOSE);

            LogUtils.info(TAG, "First initialized, sdkVersion: " + VersionUtils.getSdkVersion(mAppContext));
        } else {
            LogUtils.info(TAG, "Already initialized, sdkVersion: " + VersionUtils.getSdkVersion(mAppContext));
        }

        mEglBase = org.webrtc.g.b();

        // Both factories share the EGL context of mEglBase. prepareJoin later switches their
        // hardware paths on or off from the room configs.
        mVideoEncoderFactory = new DefaultVideoEncoderFactory(mEglBase.getEglBaseContext(), false, false);
        mVideoDecoderFactory = new DefaultVideoDecoderFactory(mEglBase.getEglBaseContext());

        // The audio device module is handed to the factory and then released. This follows the
        // usual WebRTC pattern, in which the factory keeps its own reference to the module.
        JavaAudioDeviceModule adm = JavaAudioDeviceModule.builder(mAppContext).createAudioDeviceModule();
        mPeerConnectionFactory = PeerConnectionFactory.builder()
                .setAudioDeviceModule(adm)
                .setVideoEncoderFactory(mVideoEncoderFactory)
                .setVideoDecoderFactory(mVideoDecoderFactory)
                .createPeerConnectionFactory();
        adm.release();

        // The options carry an RTCConfiguration with an empty ICE server list plus the factory.
        // They are later passed to Device.load and to SfuClient.
        mPeerConnectionOptions = new PeerConnection.Options();
        mPeerConnectionOptions.setRTCConfig(new org.webrtc.PeerConnection.RTCConfiguration(Collections.emptyList()));
        mPeerConnectionOptions.setFactory(Objects.requireNonNull(mPeerConnectionFactory));

        HandlerThread thread = new HandlerThread(TAG);
        try {
            // The thread fix must be applied before start(). Any Throwable it raises is reported
            // to ApmLogger and swallowed, so the worker thread still starts.
            if (AndroidxThreadFix.isEnabled()) {
                AndroidxThreadFix.apply(thread);
            }
        } catch (Throwable throwable) {
            ApmLogger.getInstance().reportException(throwable);
        }
        thread.start();
        // getLooper() is only valid after start(). Before that point, HandlerThread has no looper
        // to return.
        mWorkHandler = new Handler(thread.getLooper());

        mDispatcherHub = new EventDispatcher2();
        mConnectionDispatcher = new NetworkListeners();
        mLifecycleDispatcher = new RoomListeners();
        mStatsDispatcher = new ServerListeners();
        mAudioDispatcher = new AudioListeners();

        // Dispatcher callbacks are delivered on the worker looper, the same thread that runs the
        // engine's posted tasks.
        mDispatcherHub.handler = mWorkHandler;
        mDispatcherHub.setConnectionListeners(mConnectionDispatcher);
        mDispatcherHub.setRoomListeners(mLifecycleDispatcher);
        mDispatcherHub.setServerListeners(mStatsDispatcher);
        mDispatcherHub.audioListeners = mAudioDispatcher;

        mNetworkMonitor = new NetworkMonitor(mAppContext);
        mDeviceMonitor = new DeviceMonitor(mAppContext);

        // All four log streams share one DeviceMonitor, so the device samples attached to their
        // records come from the same source.
        mMediaLogStream = new MediaLogStream(mAppContext, mDeviceMonitor);
        mPeerLogStream = new PeerLogStream(mAppContext, mDeviceMonitor);
        mRoomLogStream = new RoomLogStream(mAppContext, mDeviceMonitor);
        mSdkLogStream = new SdkLogStream(mAppContext, mDeviceMonitor);

        mVideoHelper = new MediaSessionHelper(mAppContext, mEglBase, mPeerConnectionFactory, mDispatcherHub, mMediaLogStream, mSdkLogStream);
        mPeerManager = new PeerManager(mWorkHandler, mDispatcherHub, mPeerLogStream);
        mAudioHelper = new AudioRouter(mAppContext, mMediaLogStream);
        mNetworkAlertHelper = new NetworkAlertHelper2(mWorkHandler, mDispatcherHub);

        mSignalingHelper = new PublishStreamHelper(mDispatcherHub);

        mDisposables = new CompositeDisposable();
        // Routes audio device changes from AudioRouter into onDevice on this engine.
        mAudioHelper.listener = this;

        videoEncoderHolder = new HardwareCodecConfiguration();
        ChannelMode channelMode = ChannelMode._2;
        SampleRate sampleRate = SampleRate._48000;
        // Default encoder and decoder configurations. Their codecType values decide, in
        // prepareJoin, whether the server hardware-codec flags are used at all.
        this.videoEncoderConfiguration = new VideoEncoderConfiguration(true);
        this.videoDecoderConfiguration = new VideoDecoderConfiguration();

        // protooClient is still null here, so these setters only store the values for later use.
        setSignalingRetryMaxCount(3);
        setSignalingRetryTimeoutMillis(5000L);

    }

    @Override
    public final void onClosed(int code, @NonNull String reason) {
        LogUtils.info(TAG,
                "onClosed, code: " + code + ", reason: " + reason
                        + ", mIsFailOrDisconnected: " + isFailOrDisconnected
                        + ", mIsSignalingLeaveReceived: " + isSignalingLeaveReceived);

        // Signaling callbacks must arrive off the main thread; ThreadUtils.checkNotMainThread
        // enforces this.
        ThreadUtils.checkNotMainThread();

        // After a failure or disconnect, or after the server's leave request, teardown is already
        // under way, so a following close is dropped rather than handled twice.
        if (isFailOrDisconnected || isSignalingLeaveReceived) {
            return;
        }

        // 1000 is the WebSocket normal-closure code. It leads to an ordinary leave with cause
        // "close1000". Any other code is wrapped in ProtooClosedException and reported through
        // notifyFailure with recoveryOrNot true.
        if (code == 1000) {

            disposeWithLeave(code, reason, "close1000");
        } else {

            ProtooClosedException error = new ProtooClosedException(code, reason);
            notifyFailure("onClosed", error, null, true, new OnClosedTask(this, error));
        }
    }

    @Override
    public final void onDevice(String device) {
        LogUtils.info(TAG, "device: " + device);
        // Device changes are handled on the worker so they are serialized with the rest of the
        // room work.
        mWorkHandler.post(new OnDeviceTask(this, device));
    }

    public final void disposeWithLeave(int code, String reason, String cause) {
        LogUtils.info(TAG, "disposeWithLeaveInternal, caused: " + cause);
        // The leave is posted with recoveryOrNot false. The cause string ("close1000",
        // "leftBySignaling" or "leftByLocal") is passed along to DisposeWithLeaveTask.
        postToWorker(new DisposeWithLeaveTask(this, code, reason, cause), false);
    }

    @Override
    public final void onFailed(@NonNull Throwable error, Response response) {
        LogUtils.warn(TAG, "onFailed, response: " + response, error);
        ThreadUtils.checkNotMainThread();
        // The flag is set before the failure is posted, so an onClosed that follows returns early.
        // Unlike onDisconnected, the failure is reported with recoveryOrNot false.
        this.isFailOrDisconnected = true;
        this.notifyFailure("onFailed", error, response, false, new OnFailedTask(this, response, error));
    }

    @Override
    public final void onOpen() {
        LogUtils.info(TAG, "onOpen");
        ThreadUtils.checkNotMainThread();
        // Open handling is posted to the worker rather than run on the signaling thread.
        mWorkHandler.post(new OnOpenTask(this));
    }

    @Override
    public final void onRequest(@NonNull ProtooRequest request, @NonNull Responder response) {
        String method = request.method;
        JSONObject data = request.data;
        LogUtils.debug(TAG, "onRequest, method: " + method + ", data: " + data, null);
        ThreadUtils.checkNotMainThread();
        // Only the "leave" method is handled; a request with any other method is only logged.
        if (TextUtils.equals(method, "leave")) {

            ((ProtooResponder) response).resolve("");

            // Marks the leave as server-initiated so the socket close that follows is ignored by
            // onClosed.
            this.isSignalingLeaveReceived = true;
            disposeWithLeave(0, null, "leftBySignaling");
        }
    }

    @Override
    public final void onNotification(@NonNull ProtooNotification notification) {
        String method = notification.method;
        JSONObject data = notification.data;

        LogUtils.debug(TAG, "onNotification, method: " + method + ", data: " + data, null);
        ThreadUtils.checkNotMainThread();
        // A kickout goes through postToWorker with recoveryOrNot false. Every other notification
        // is posted directly as a NotificationTask that carries the method name and data.
        if (TextUtils.equals(method, "kickout")) {

            postToWorker(new KickoutTask(this), false);
        } else {
            mWorkHandler.post(new NotificationTask(this, method, data));
        }
    }

    @Override
    public final void onDisconnected(@NonNull Throwable throwable, Response response) {

        LogUtils.warn(TAG, "onDisconnected, response: " + response, throwable);
        ThreadUtils.checkNotMainThread();
        // Reported with recoveryOrNot true, unlike onFailed. The flag also makes any later
        // onClosed a no-op.
        isFailOrDisconnected = true;
        notifyFailure("onDisconnected", throwable, response, true, new OnDisconnectedTask(this, response, throwable));
    }

    public final void prepareJoin(
            @NonNull ChooseCoverArtViewModel joinParams,
            @NonNull OkHttpClient httpClient)
            throws Throwable
    {
        // Runs on the worker and blocks it on network I/O. HTTP, JSON and Device.load errors are
        // thrown to the caller rather than caught here.
        ThreadUtils.checkHandlerThread(mWorkHandler);

        // Join begin.
        LogUtils.info(TAG, "onJoinBeginning, networkType: " + NetworkUtils.getNetworkType(mAppContext));
        // Fetch configs from here.
        Context context = mAppContext;
        MediaType jsonType = MediaTypes.JSON;
        ThreadUtils.checkNotMainThread();
        String serverUrl = joinParams.serverUrl;
        // Avoids a double slash: a serverUrl of "X" and one of "X/" both become
        // "X/api/room/get_configs?token=" followed by the token.
        String url = (!serverUrl.endsWith("/") ? serverUrl + "/" : serverUrl)
                + "api/room/get_configs?token=" + joinParams.token;
        JSONObject content = SrtnUtils.buildRoomConfigsContent(context, joinParams);
        LogUtils.debug("SrtnUtils", "getRoomConfigs, content: " + content, null);
        // execute() is synchronous, so the worker is blocked until the config response arrives or
        // the client's timeouts fail the call.
        Response response = httpClient.newCall(new Request.Builder().url(url)
                .post(RequestBody.create(MediaTypes.JSON, content.toString())).build()).execute();
        String body = HttpUtils.readBody(response);
        LogUtils.info("SrtnUtils", "getRoomConfigs, code: " + response.code() + ", body: " + body);
        // A non-2xx status or an empty body aborts the join with IllegalStateException, and both
        // are included in the message.
        if (!response.isSuccessful() || TextUtils.isEmpty(body)) {
            throw new IllegalStateException("getRoomConfigs but response failed, code: " + response.code()
                    + ", body: " + body);
        }
        JSONObject result = new JSONObject(body);
        JSONObject configs = result.optJSONObject("data");
        // The body must be a JSON object with a "data" object. optInt returns 0 for a missing
        // "code", so {"data":{}} passes, while {"code":1,"data":{}} or a body without "data"
        // throws.
        if (result.optInt("code") != 0 || configs == null) {
            throw new IllegalStateException("getRoomConfigs but result invalid, result: " + result);
        }

        boolean reconnect = joinParams.isReconnect();
        // The config result is logged with the reconnect flag. If building the record fails, only
        // the record is skipped and the join continues.
        JSONObject configsRecord = new JSONObject();
        try {
            configsRecord.put("result", configs);
            configsRecord.put("reconnect", reconnect);
        } catch (Throwable e) {
            LogUtils.warn(mRoomLogStream.tag, "record", e);
            configsRecord = null;
        }
        if (configsRecord != null) {
            mRoomLogStream.record("roomGetConfigsResult", configsRecord);
        }
        LogUtils.info(TAG, "onJoinBeginning, roomConfigs: " + configs);

        // control may be null. Every later read in this method that touches control directly
        // checks it for null first.
        JSONObject control = androidx.viewpager2.a.i(configs.toString());
        LogUtils.debug(TAG, "setupControlFromRouterRtpCapabilities, control: " + control, null);

        ThreadUtils.checkHandlerThread(mWorkHandler);
        JSONObject publishStream = androidx.viewpager2.a.r(control);
        // True only when the publishStream object exists and its "recoverPublishStream" flag is
        // true.
        this.recoverPublishStream = publishStream != null && publishStream.optBoolean("recoverPublishStream");
        this.enableSomething = androidx.viewpager2.a.s(control);
        this.noiseSuppressionMethod = androidx.viewpager2.a.n(control);
        this.setSignalingRetryMaxCount(androidx.viewpager2.a.p(control));
        this.setSignalingRetryTimeoutMillis(androidx.viewpager2.a.q(control));
        // A missing "nsMethod" gives -1 and nothing is posted; 0 or any larger value is applied by
        // a NoiseSuppressionTask on the worker.
        int nsMethod = control != null ? control.optInt("nsMethod", -1) : -1;
        if (nsMethod > -1) {
            LogUtils.info(TAG, "setNoiseSuppressionMethod, method: " + nsMethod);
            mWorkHandler.post(new NoiseSuppressionTask(this, nsMethod));
        }
        String audioProcessorOptions = "";
        // The option is matched against lowercased DegradationPreference names: "disabled" maps to
        // 0, "maintain_framerate" to 1, "maintain_resolution" to 2 and "balanced" to 3. An empty
        // or unknown string leaves the current preference unchanged.
        String videoDegrad = control != null ? control.optString("videoDegradationPreference") : "";
        if (TextUtils.equals(videoDegrad, RtpParameters.DegradationPreference.DISABLED.name().toLowerCase())) {
            videoEncoderConfiguration.setDegradationPreference(0);
        } else if (TextUtils.equals(videoDegrad, RtpParameters.DegradationPreference.MAINTAIN_FRAMERATE.name().toLowerCase())) {
            videoEncoderConfiguration.setDegradationPreference(1);
        } else if (TextUtils.equals(videoDegrad, RtpParameters.DegradationPreference.MAINTAIN_RESOLUTION.name().toLowerCase())) {
            videoEncoderConfiguration.setDegradationPreference(2);
        } else if (TextUtils.equals(videoDegrad, RtpParameters.DegradationPreference.BALANCED.name().toLowerCase())) {
            videoEncoderConfiguration.setDegradationPreference(3);
        }

        mSdkLogStream.recordLazily("sdkSetVideoEncoderConfiguration",
                new RecordSupplier(videoEncoderConfiguration, 4));

        // The network and device monitors get the same sampling interval from one control value.
        mNetworkMonitor.sampleIntervalMs = androidx.viewpager2.a.j(control);
        mDeviceMonitor.sampleIntervalMs = androidx.viewpager2.a.j(control);
        mDeviceMonitor.setReportIntervalMillis(androidx.viewpager2.a.o(control));

        hcc = new HccManager(mAppContext, mRoomLogStream,
                joinParams.appId, configs.toString());

        // audio source: hcc first, then control, "voip" by default
        JSONObject hccConfigs = androidx.cardview.a.q(hcc.rawConfigs);
        String newAudioSource;
        if (hccConfigs != null) {
            String audioDeviceInput = hccConfigs.optString("audio_device_input");
            if (!TextUtils.isEmpty(audioDeviceInput)) {
                try {
                    newAudioSource = new JSONObject(audioDeviceInput).optString("audioSource");
                } catch (JSONException e) {
                    LogUtils.warn("HCC", "getAudioSource", e);
                    newAudioSource = null;
                }
            } else {
                newAudioSource = null;
            }
        } else {
            newAudioSource = null;
        }
        this.audioSource = newAudioSource;
        // optString returns "" for a missing key, so the chain is hcc, then control's
        // "audioSource", then "voip". For example, with no hcc value and control
        // {"audioSource":"media"}, the result is "media".
        if (TextUtils.isEmpty(newAudioSource)) {
            newAudioSource = control != null ? control.optString("audioSource") : null;
            this.audioSource = TextUtils.isEmpty(newAudioSource) ? "voip" : newAudioSource;
        }
        audioVolumeType = this.audioSource;
        // For the "media" source, recording is restarted and the router's recording source is set
        // to 0, then "media" is passed to setLocalAudioConfig. All of this happens only once the
        // factory exists.
        if (TextUtils.equals(audioVolumeType, "media")) {
            if (mPeerConnectionFactory != null) {
                mPeerConnectionFactory.restartRecording(0);
                mAudioHelper.setRecordingSource(0);
                audioVolumeType = "media";
                LogUtils.info(TAG, "set audio_processing_ volume-type: " + audioVolumeType);
                mPeerConnectionFactory.setLocalAudioConfig(audioVolumeType);
            }
        }

        // audio processing params: every "audio_" entry of the hcc configs
        JSONObject audioConfigs = androidx.cardview.a.q(hcc.rawConfigs);
        if (audioConfigs == null) {
            LogUtils.error("HCC", "getAudio, error, get configs with null", null);
        } else {
            JSONArray names = audioConfigs.names();
            if (names != null && names.length() != 0) {
                JSONObject audio = new JSONObject();
                boolean valid = true;
                for (int i = 0; i < names.length(); i++) {
                    String name = names.optString(i);
                    if (!TextUtils.isEmpty(name) && name.startsWith("audio_")) {
                        Object value = audioConfigs.opt(name);
                        if (value == null) {
                            LogUtils.error("HCC", "getAudio, error, when opt:" + name, null);
                            valid = false;
                            break;
                        }
                        try {
                            audio.put(name, new JSONObject(value.toString()));
                        } catch (JSONException e) {
                            LogUtils.error("HCC", "getAudio, ", e);
                            valid = false;
                            break;
                        }
                    }
                }
                if (valid) {
                    LogUtils.info("HCC", "getAudio, suc, get audio config:" + audio.toString());
                    audioProcessorOptions = audio.toString();
                }
            } else {
                LogUtils.error("HCC", "getAudio, error, get configs name is invalid", null);
            }
        }
        LogUtils.debug(TAG, "setLocalAudioConfig, params:" + audioProcessorOptions, null);
        ThreadUtils.checkHandlerThread(mWorkHandler);
        // An empty option string, which is the case when nothing was collected or any entry
        // failed, leaves the factory's audio config untouched.
        if (null != mPeerConnectionFactory && !TextUtils.isEmpty(audioProcessorOptions)) {
            mPeerConnectionFactory.setLocalAudioConfig(audioProcessorOptions);
        }

        // enable/disable hardware codec
        JSONObject hc;
        // Hardware-codec settings come from the hcc "video_hw_codec" JSON string when it parses,
        // otherwise from control's "hardwareCodec" object. fromControl tells CodecConfigUtils
        // which of the two formats it is reading.
        if (hcc != null) {
            // Get from hcc
            JSONObject hccCodecConfigs = androidx.cardview.a.q(hcc.rawConfigs);
            if (hccCodecConfigs != null) {
                String hwCodec = hccCodecConfigs.optString("video_hw_codec");
                if (!TextUtils.isEmpty(hwCodec)) {
                    try {
                        hc = new JSONObject(hwCodec);
                    } catch (JSONException e) {
                        LogUtils.warn("HCC", "getHardwareCodecConfig: ", e);
                        hc = null;
                    }
                } else {
                    hc = null;
                }
            } else {
                hc = null;
            }

            LogUtils.debug(TAG, "setupHardwareCodecConfiguration hcc = " + hc, null);
        } else {
            hc = null;
        }

        boolean fromControl;
        if (hc == null) {
            // Get from control
            hc = control != null ? control.optJSONObject("hardwareCodec") : null;
            LogUtils.debug(TAG, "setupHardwareCodecConfiguration control = " + hc, null);
            fromControl = true;
        } else {
            fromControl = false;
        }

        // The holder is only overwritten when a config was found. Without one, it keeps the values
        // it already had.
        if (hc != null) {
            BitrateDetectorConfiguration detectorConfiguration = new BitrateDetectorConfiguration();
            boolean enableEncoder = CodecConfigUtils.isHardwareEncoderEnabled(hc, fromControl);
            boolean enableDecoder = CodecConfigUtils.isHardwareDecoderEnabled(hc, fromControl);
            CodecConfigUtils.applyBitrateDetectorConfiguration(detectorConfiguration, hc);
            videoEncoderHolder.hardwareEncoderEnabled = enableEncoder;
            videoEncoderHolder.hardwareDecoderEnabled = enableDecoder;
            videoEncoderHolder.bitrateDetectorConfiguration = detectorConfiguration;
            LogUtils.info(TAG, "setupHardwareCodecConfiguration ok " + videoEncoderHolder);
        }

        // An explicit Software or Hardware codec type overrides the server flags. Any other type
        // follows the holder's flag. The bitrate detector configuration is applied only when
        // hardware encoding may be used.
        CodecType encoderType = videoEncoderConfiguration.codecType;
        if (encoderType == CodecType.Software) {
            mVideoEncoderFactory.enableHardwareVideoEncoder(false);
        } else if (encoderType == CodecType.Hardware) {
            mVideoEncoderFactory.enableHardwareVideoEncoder(true);
            mVideoEncoderFactory.setBitrateDetectorConfiguration(videoEncoderHolder.bitrateDetectorConfiguration);
        } else {
            mVideoEncoderFactory.enableHardwareVideoEncoder(videoEncoderHolder.hardwareEncoderEnabled);
            mVideoEncoderFactory.setBitrateDetectorConfiguration(videoEncoderHolder.bitrateDetectorConfiguration);
        }

        // The decoder follows the same precedence as the encoder but has no bitrate detector
        // setting.
        CodecType decoderType = videoDecoderConfiguration.codecType;
        if (decoderType == CodecType.Software) {
            mVideoDecoderFactory.enableHardwareVideoDecoder(false);
        } else if (decoderType == CodecType.Hardware) {
            mVideoDecoderFactory.enableHardwareVideoDecoder(true);
        } else {
            mVideoDecoderFactory.enableHardwareVideoDecoder(videoEncoderHolder.hardwareDecoderEnabled);
        }
        // The chosen codec types and the server codec config are logged together. If building the
        // record fails, only the record is dropped.
        JSONObject codecRecord = new JSONObject();
        try {
            codecRecord.put("videoEncoderType", encoderType.toString());
            codecRecord.put("videoDecoderType", decoderType.toString());
            codecRecord.put("mediaCodecConfigs", videoEncoderHolder.toString());
        } catch (Throwable e) {
            LogUtils.warn(mMediaLogStream.tag, "record", e);
            codecRecord = null;
        }
        if (codecRecord != null) {
            mMediaLogStream.record("mediaCodecGetConfigsResult", codecRecord);
        }
        LogUtils.info(TAG, "encoderType=" + encoderType + " decoderType=" + decoderType + " HardwareCodecServerConfiguration:" + videoEncoderHolder);

        // The observer is built even when traceroute stays disabled, so the field is non-null
        // after every successful prepareJoin.
        mtrObserverHelper = new MtrObserverHelper(mAppContext, joinParams, mNetworkMonitor, mWorkHandler);

        // mtr config
        ThreadUtils.checkHandlerThread(mWorkHandler);
        JSONObject mtrConfigs = androidx.viewpager2.a.m(control);
        // The traceroute runs only when the mtr config has "enabled" true and the signaling URL
        // has a host. Any missing numeric field falls back to 0.
        boolean mtrEnabled = mtrConfigs != null && mtrConfigs.optBoolean("enabled");
        if (mtrEnabled) {
            String host = SrtnUtils.getHostFromUrl(joinParams.signalingUrl);
            if (TextUtils.isEmpty(host)) {
                LogUtils.warn(TAG, "getHostFromURL, but host is empty.", null);
            } else {
                JSONObject mtrConfigs1 = androidx.viewpager2.a.m(control);
                int cycles = mtrConfigs1 != null ? mtrConfigs1.optInt("cycles") : 0;
                JSONObject mtrConfigs2 = androidx.viewpager2.a.m(control);
                int maxTTL = mtrConfigs2 != null ? mtrConfigs2.optInt("maxTTL") : 0;
                JSONObject mtrConfigs3 = androidx.viewpager2.a.m(control);
                float probeIntervalSec = mtrConfigs3 != null ? (float) mtrConfigs3.optDouble("probeIntervalSec", 0.0) : 0.0f;
                JSONObject mtrConfigs4 = androidx.viewpager2.a.m(control);
                float probeTimeoutSec = mtrConfigs4 != null ? (float) mtrConfigs4.optDouble("probeTimeoutSec", 0.0) : 0.0f;
                JSONObject mtrConfigs5 = androidx.viewpager2.a.m(control);
                int timeoutSec = mtrConfigs5 != null ? mtrConfigs5.optInt("timeoutSec") : 0;
                // The traceroute report interval comes from the same control value as the device
                // monitor's report interval.
                long reportIntervalMillis = androidx.viewpager2.a.o(control);

                mtr = new MTR();
                LogUtils.info(TAG, "setupMTR, version: " + mtr.getVersion());
                // init must come before setObserver and startTraceroute, so the observer is in
                // place before any probe results can arrive.
                mtr.init(new MTRConfig(cycles, maxTTL, probeIntervalSec, probeTimeoutSec));
                MTR tracer = mtr;
                MtrObserverHelper observer = mtrObserverHelper;
                observer.setReportIntervalMillis(reportIntervalMillis);
                tracer.setObserver(observer);
                mtr.startTraceroute(host, timeoutSec);
            }
        }

        // The mediasoup Device is loaded from the full configs JSON together with the shared peer
        // connection options; a load failure aborts the join.
        mMediasoupDevice = new Device();
        mMediasoupDevice.load(configs.toString(), mPeerConnectionOptions);

        // SfuClient receives the same handler, device, options, control, hcc and monitors that
        // were set up above, so it acts on the configuration applied in this method.
        sfuClient = new SfuClient(
                mAppContext,
                mWorkHandler,
                httpClient,
                joinParams,
                mMediasoupDevice,
                mPeerConnectionOptions,
                control,
                hcc,
                mNetworkMonitor,
                mDeviceMonitor,
                mDispatcherHub);

        sfuClient.taskQueue.enqueue(new DispatchRunnable(sfuClient, mVideoHelper.videoSource, 14));
        sfuClient.setNetworkAlertHelper(mNetworkAlertHelper);
    }

    public final void joinRoom() throws Throwable {
        // Requires a prior prepareJoin on this engine (for sfuClient) and an already set
        // protooClient and mJoinParams.
        ThreadUtils.checkHandlerThread(mWorkHandler);

        // PeerManager was built with mWorkHandler, so these checks pass whenever the first one
        // does.
        ThreadUtils.checkHandlerThread(this.mPeerManager.handler);
        this.mPeerManager.protooClient = protooClient;
        ThreadUtils.checkHandlerThread(this.mPeerManager.handler);
        this.mPeerManager.sfuClient = sfuClient;

        this.mNetworkAlertHelper.taskQueue.enqueue(new com.facebook.m(mNetworkAlertHelper, mPeerManager, 13));

        // join
        String publishJSON = protooClient.syncRequest("join", new JoinCallbackTask(this));

        // sync remote peers with the peers of the join result
        PeerManager peers = this.mPeerManager;
        EventDispatcher2 dispatcher = mDispatcherHub;
        MediaType jsonType = MediaTypes.JSON;
        ThreadUtils.checkNotMainThread();
        // The join reply is parsed for its "peers" array. A missing array counts as empty, and
        // entries without an id are ignored when collecting peerIds.
        JSONArray peerArray = new JSONObject(publishJSON).optJSONArray("peers");
        if (peerArray == null) {
            peerArray = new JSONArray();
        }
        HashSet<String> peerIds = new HashSet<>();
        for (int i = 0; i < peerArray.length(); i++) {
            JSONObject peerObject = peerArray.optJSONObject(i);
            if (peerObject != null) {
                String peerId = peerObject.optString("id");
                if (!TextUtils.isEmpty(peerId)) {
                    peerIds.add(peerId);
                }
            }
        }
        ThreadUtils.checkHandlerThread(peers.handler);
        // The iterator runs over an unmodifiable view of remotePeers. For example, with local
        // peers A and B and reply peers [B, C], only A receives onRemoteUserEvent(A, 0) before
        // clearPeers drops them all.
        Iterator<?> iterator = Collections.unmodifiableSet(peers.remotePeers).iterator();
        while (iterator.hasNext()) {
            Peer peer = (RemotePeer) iterator.next();
            if (peerIds.contains(peer.id)) {
                continue;
            }
            dispatcher.onRemoteUserEvent(peer.id, 0);
        }
        peers.clearPeers(false);
        // Only the first entry of the reply is turned into a remote peer. Its streams are kept
        // only when the id is positive and the mediaKind is "audio" or "video", so an id of 0 or a
        // "data" kind is skipped.
        for (int i = 0; i < peerArray.length() && i < 1; i++) {
            JSONObject peerObject = peerArray.optJSONObject(i);
            if (peerObject != null && peers.createRemotePeer(peerObject.optString("id"))) {
                Peer peer = peers.getRemotePeer();
                if (peer != null) {
                    JSONArray streams = peerObject.optJSONArray("publishStreams");
                    if (streams != null) {
                        for (int j = 0; j < streams.length(); j++) {
                            JSONObject streamObject = streams.optJSONObject(j);
                            if (streamObject != null) {
                                long streamId = streamObject.optLong("id");
                                if (streamId > 0L) {
                                    String mediaKind = streamObject.optString("mediaKind");
                                    if (TextUtils.equals(mediaKind, "audio") || TextUtils.equals(mediaKind, "video")) {
                                        PublishStream stream = new PublishStream(peer.id, streamId, mediaKind);
                                        stream.muted = streamObject.optBoolean("muted");
                                        peer.addStream(stream);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        // The raw join reply is logged with the reconnect flag; if building the record fails, only
        // the logging is skipped.
        boolean reconnect = this.mJoinParams.isReconnect();
        JSONObject joinRecord = new JSONObject();
        try {
            joinRecord.put("result", publishJSON);
            joinRecord.put("reconnect", reconnect);
        } catch (Throwable e) {
            LogUtils.warn(mRoomLogStream.tag, "record", e);
            joinRecord = null;
        }
        if (joinRecord != null) {
            mRoomLogStream.record("roomSendJoinResult", joinRecord);
        }

        LogUtils.debug(TAG, "join, res: " + publishJSON, null);

        // LocalPeer onJoined
        localPeer = new LocalPeer(
                protooClient,
                mJoinParams.peerId,
                mWorkHandler,
                sfuClient, mDispatcherHub, mPeerLogStream);
        // The encoder configuration is enqueued on the local peer's task queue before the publish
        // tasks below.
        VideoEncoderConfiguration videoEncoderConfiguration = this.videoEncoderConfiguration;
        localPeer.taskQueue.enqueue(new com.facebook.appevents.d(localPeer, videoEncoderConfiguration, 12));
        mNetworkAlertHelper.taskQueue.enqueue(new com.facebook.appevents.suggestedevents.c(mNetworkAlertHelper, localPeer, 12));

        // The stored mute and notify flags are used, so a muteLocalAudio call made before the join
        // still applies to the published track.
        if (mJoinParams.publishAudio) {
            LocalPeer local = localPeer;
            Context context = mAppContext;
            AudioTrack track = mVideoHelper.getAudioTrack();
            boolean mute = isLocalAudioMuted;
            boolean notify = shouldNotifyAudioMute;

            LogUtils.info("LocalPeer", "applyPublishAudio, mute: " + mute + ", notify: " + notify);
            local.taskQueue.enqueue(new PublishAudioTask(local, context, track, mute, notify));
        }

        if (mJoinParams.publishVideo) {
            LocalPeer local = localPeer;
            VideoTrack track = mVideoHelper.getVideoTrack();
            boolean mute = isLocalVideoMuted;
            boolean notify = shouldNotifyVideoMute;

            LogUtils.info("LocalPeer", "applyPublishVideo, muted: " + mute + ", notify: " + notify);
            local.taskQueue.enqueue(new PublishVideoTask(local, track, mute, notify));

            // Capture is started only if it is not already running. It starts muted when the
            // lifecycle is stopped or local video is muted.
            mVideoHelper.setLocalView(localVideoView);
            if (!mVideoHelper.capturing) {
                boolean mute_1 = isLifecycleStopped || isLocalVideoMuted;
                mVideoHelper.startCapture(mute_1);
            }
        }

        // RemotePeer onJoined
        RemotePeer remotePeer = mPeerManager.getRemotePeer();
        // A remote peer exists only when the first reply entry was created above. Its volume and
        // render view are set before the subscribe task is enqueued.
        if (remotePeer != null) {
            remotePeer.setVolume(remoteAudioVolume);
            remotePeer.setRenderView(remoteVideoView);

            ProtooClient client = protooClient;

            LogUtils.info("RemotePeer", "applySubscribeAll");
            remotePeer.taskQueue.enqueue(new androidx.room.r(remotePeer, client, 16));
        }
    }

    @Override
    public final String getSessionId() {
        // Comes from the media session helper rather than being kept on the engine.
        return this.mVideoHelper.sessionId;
    }

    @Override
    public final void destroy() {
        LogUtils.info(TAG, "destroy");

        // The listener lists are cleared first, so no app listener receives events during the
        // teardown that follows.
        mConnectionDispatcher.listeners.clear();
        mLifecycleDispatcher.listeners.clear();
        mStatsDispatcher.listeners.clear();
        mAudioDispatcher.listeners.clear();
        mDispatcherHub.release(true);
        mDispatcherHub.handler = null;
        LogUtils.info("NetworkAlertHelper2", "reset");
        mNetworkAlertHelper.taskQueue.enqueue(new com.appsflyer.internal.l(mNetworkAlertHelper, 22));
        // The DestroyTask is posted with recoveryOrNot false. The lifecycle observer is removed
        // synchronously afterwards, so this method can also run from onDestroy.
        this.postToWorker(new DestroyTask(this), false);

        LifecycleOwner owner = this.mLifecycleOwner;
        if (owner == null) {
            return;
        }

        owner.getLifecycle().removeObserver(this);
        this.mLifecycleOwner = null;
    }

    @Override
    public final void rejoinRoom(@NonNull ChooseCoverArtViewModel joinParams) {
        // A reconnecting rejoin is posted with recoveryOrNot true; a fresh rejoin is posted with
        // false.
        postToWorker(new RejoinTask(this, joinParams), joinParams.isReconnect());
    }

    @Override
    public final void leaveRoom() {
        disposeWithLeave(0, null, "leftByLocal");
    }

    public final void postToWorker(@NonNull Runnable runnable, boolean recoveryOrNot) {
        // Every runnable passed in is wrapped in a PostTask with the recovery flag and then posted
        // to the worker handler.
        mWorkHandler.post(new PostTask(this, recoveryOrNot, runnable, 1));
    }

    /*
     * Notify the failure
     * */
    public final void notifyFailure(
            @NonNull String caller,
            @NonNull Throwable error,
            Response response,
            boolean recoveryOrNot,
            @NonNull androidx.core.util.Consumer<Boolean> callback) {
        // The wrapper task is always posted with true, while the caller's recoveryOrNot is passed
        // into the NotifyFailureTask together with the callback.
        this.postToWorker(new NotifyFailureTask(this, error, response, recoveryOrNot, callback, caller), true);
    }

    public final void notifyError(int type, Throwable error, Response response) {
        // Errors are posted with recoveryOrNot false.
        this.postToWorker(new NotifyErrorTask(this, type, error, response), false);
    }

    @Override
    public final void setProtooListener(@NonNull ProtooListener listener) {
        // Throws NullPointerException for a null listener rather than storing it.
        this.protooListener = Objects.requireNonNull(listener);
    }

    /**
     * @param timeoutMillis The timeout duration for reconnection.
     */
    public final void setSignalingRetryTimeoutMillis(long timeoutMillis) {
        LogUtils.info(TAG, "setSignalingRetryTimeoutMillis, timeoutMillis: " + timeoutMillis);
        // The value is always stored and is forwarded only when protooClient already exists.
        this.signalingRetryTimeoutMillis = timeoutMillis;
        if (protooClient != null) {
            protooClient.setRetryTimeoutMillis(signalingRetryTimeoutMillis);
        }
    }

    /**
     * Set signaling retry maximum count
     */
    public final void setSignalingRetryMaxCount(int maxCount) {
        LogUtils.info(TAG, "setSignalingRetryMaxCount, maxCount: " + maxCount);
        // The count is stored even without a client, so the value set here is the one available
        // when protooClient is later configured.
        this.signalingRetryMaxCount = maxCount;
        if (protooClient != null) {
            protooClient.setRetryMaxCount(signalingRetryMaxCount);
        }
    }

    // lifecycle handle
    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    public void onCreate() {
        LogUtils.info(TAG, "onCreate");
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart() {
        LogUtils.info(TAG, "onStart");
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void onResume() {
        LogUtils.info(TAG, "onResume");
        // Returning to the foreground clears the stopped flag and restarts capture, unless the
        // user muted local video.
        mSdkLogStream.record("sdkOnForeground");
        this.isLifecycleStopped = false;
        if (isLocalVideoMuted) {
            return;
        }

        mVideoHelper.restartCapture();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public void onPause() {
        LogUtils.info(TAG, "onPause");
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public void onStop() {
        // background
        LogUtils.info(TAG, "onStop");
        // Going to the background stops capture whether or not video is muted; onResume restarts
        // it.
        mSdkLogStream.record("sdkOnBackground");
        this.isLifecycleStopped = true;
        mVideoHelper.stopCapture();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy() {
        LogUtils.info(TAG, "onDestroy");
        // destroy also removes this observer from the owner, so no further lifecycle events reach
        // the engine.
        this.destroy();
    }

    /**
     * @param window the window to flag.
     * @param on Whether to keep the screen on
     */
    @Override
    public final void keepScreenOn(@NonNull Window window, boolean on) {
        LogUtils.debug(TAG, "keepScreenOn, on: " + on, null);
        // The request is logged before the window flag is changed. A failure while building the
        // record only skips the logging.
        JSONObject record = new JSONObject();
        try {
            record.put("enable", on);
        } catch (Throwable e) {
            LogUtils.warn(mSdkLogStream.tag, "record", e);
            record = null;
        }
        if (record != null) {
            mSdkLogStream.record("sdkKeepScreenOn", record);
        }
        if (on) {
            // FLAG_KEEP_SCREEN_ON holds the screen on only while this window is visible.
            window.addFlags(LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            window.clearFlags(LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    /**
     * @param mute   whether to mute the local audio
     */
    @Override
    public final void muteLocalAudio(boolean mute, boolean propro) {
        LogUtils.info(TAG, "muteLocalAudio, mute: " + mute + ", notify: " + propro);
        // The flags are stored first so joinRoom can use them when publishing. The actual mute or
        // unmute runs later as a worker task.
        this.isLocalAudioMuted = mute;
        this.shouldNotifyAudioMute = propro;
        if (mute) {
            mWorkHandler.post(new MuteAudioTask(this, propro));
            if (propro) {
                // Event 102 is dispatched for a mute and 103 for an unmute, and only when the
                // notify argument is true.
                mDispatcherHub.onLocalUserEvent(102);
            }
        } else {
            mWorkHandler.post(new UnmuteAudioTask(this, propro));
            if (propro) {
                mDispatcherHub.onLocalUserEvent(103);
            }
        }
    }

    /**
     * @param mute   whether to mute the local video
     */
    @Override
    public final void muteLocalVideo(boolean mute, boolean propro) {
        LogUtils.info(TAG, "muteLocalVideo, mute: " + mute + ", notify: true");
        this.isLocalVideoMuted = mute;
        // shouldNotifyVideoMute is always set to true and the second argument is not read, so
        // events 202 and 203 are always dispatched.
        this.shouldNotifyVideoMute = true;
        if (mute) {
            // Capture is stopped on the caller's thread right away, and the track state is changed
            // later on the worker.
            mVideoHelper.stopCapture();
            mWorkHandler.post(new MuteVideoTask(this));
            mDispatcherHub.onLocalUserEvent(202);
        } else {
            // Unmuting while the lifecycle is stopped leaves the camera off; onResume restarts it
            // later.
            if (!this.isLifecycleStopped) {
                mVideoHelper.restartCapture();
            }
            mWorkHandler.post(new UnmuteVideoTask(this));
            mDispatcherHub.onLocalUserEvent(203);
        }
    }

    @Override
    public final boolean isLocalAudioMutedState() {
        return this.isLocalAudioMuted;
    }

    @Override
    public final boolean isLocalVideoMutedState() {
        return this.isLocalVideoMuted;
    }

    /**
     * @param configuration the video encoder configuration
     */
    @Override
    public final void setVideoEncoderConfiguration(VideoEncoderConfiguration configuration) {
        LogUtils.info(TAG, "setVideoEncoderConfiguration, configuration: " + configuration);
        // A null argument is replaced with a default VideoEncoderConfiguration(true), so the
        // @NonNull field never holds null.
        videoEncoderConfiguration = configuration != null ? configuration : new VideoEncoderConfiguration(true);
        mSdkLogStream.recordLazily("sdkSetVideoEncoderConfiguration",
                new RecordSupplier(videoEncoderConfiguration, 4));
        // The configuration is applied to the capture helper at once, and
        // SetVideoEncoderConfigTask reapplies it on the worker.
        mVideoHelper.setEncoderConfiguration(videoEncoderConfiguration);
        mWorkHandler.post(new SetVideoEncoderConfigTask(this));
    }

    @Override
    public final void setAudioEncoderConfiguration(AudioEncoderConfiguration configuration) {
        LogUtils.warn(TAG, "setAudioEncoderConfiguration not implemented for now, configuration: " + configuration, null);
        // The configuration is only logged: bitrate is always recorded as 0, and channels and
        // sampleRate come from the given or default configuration.
        AudioEncoderConfiguration config = configuration != null ?
                configuration :
                new AudioEncoderConfiguration();

        JSONObject record = new JSONObject();
        try {
            record.put("bitrate", 0);
            record.put("channels", config.channels);
            record.put("sampleRate", config.sampleRate);
        } catch (Throwable e) {
            LogUtils.warn(mSdkLogStream.tag, "record", e);
            // Unlike the other recorders here, a failure while building the record returns without
            // logging anything.
            return;
        }
        mSdkLogStream.record("sdkSetAudioEncoderConfiguration", record);
    }

    @Override
    public final void setupPreferCameraFace(String face) {
        JSONObject record = new JSONObject();
        try {
            record.put("face", face);
        } catch (Throwable e) {
            LogUtils.warn(mSdkLogStream.tag, "record", e);
            record = null;
        }
        if (record != null) {
            mSdkLogStream.record("sdkSetupPreferCameraFace", record);
        }
        // The preferred face is passed on to the video helper after the request is logged.
        mVideoHelper.setPreferCameraFace(face);
    }

    @Override
    public final void setRemoteAudioVolume(float volume) {
        LogUtils.info(TAG, "setRemoteAudioVolume, volume: " + volume);
        // The volume is applied on the worker by SetRemoteAudioVolumeTask.
        mWorkHandler.post(new SetRemoteAudioVolumeTask(this, volume));
    }

    @Override
    public final void setLiveTranscoding(
            @NonNull JSONObject transcoding,
            Callback<String> callback) {

        // requireNonNull sits inside the log message, so a null transcoding throws before anything
        // is recorded or posted.
        LogUtils.info(
                TAG, "setLiveTranscoding, transcoding: " + Objects.requireNonNull(transcoding));
        mSdkLogStream.record("sdkSetLiveTranscoding", transcoding);
        mWorkHandler.post(new SetLiveTranscodingTask(this, transcoding, callback));
    }

    @Override
    public final void setMediaMetadata(
            int type, byte[] uid, @NonNull byte[] data) {

        // A negative type is rejected on the caller's thread. uid may be null, and Arrays.toString
        // then prints "null".
        if (type < 0) {
            throw new IllegalArgumentException("type must >= 0, but current is " + type);
        }
        LogUtils.info(TAG, "setMediaMetadata, type: " + type + ", uuid: " + Arrays.toString(uid)
                + ", data: " + Arrays.toString(data));
        mWorkHandler.post(new SetMediaMetadataTask(this, type, uid, data));
    }

    @Override
    public final void setSpeakerphoneOn(boolean on) {
        LogUtils.info(TAG, "setSpeakerphoneOn, on: " + on);
        JSONObject record = new JSONObject();
        try {
            record.put("enable", on);
        } catch (Throwable e) {
            LogUtils.warn(mSdkLogStream.tag, "record", e);
            record = null;
        }
        if (record != null) {
            mSdkLogStream.record("sdkSetSpeakerphoneOn", record);
        }
        // The change goes straight to AudioRouter on the caller's thread, after the request is
        // logged.
        mAudioHelper.setSpeakerphoneOn(on);
    }

    @Override
    public final boolean startPreview() {
        // The guards are checked in order: stopped lifecycle, muted video, then already joined.
        // Each one returns false without starting capture.
        if (isLifecycleStopped) {
            LogUtils.warn(TAG, "startPreview, but lifecycle stopped.", null);
            return false;
        }
        if (isLocalVideoMuted) {
            LogUtils.warn(TAG, "startPreview, but already mute local video.", null);
            return false;
        }
        if (maxRetryCount != 0) {
            LogUtils.warn(TAG, "startPreview, but already join room.", null);
            return false;
        }
        LogUtils.info(TAG, "startPreview");
        mSdkLogStream.record("sdkStartPreview");
        // The current encoder configuration is applied before capture starts. If capture is
        // already running, the method returns true without restarting it.
        mVideoHelper.setEncoderConfiguration(videoEncoderConfiguration);
        if (mVideoHelper.capturing) {
            return true;
        }
        return mVideoHelper.startCapture(false);
    }

    @Override
    public final boolean stopPreview() {
        // Once joined, capture is controlled by the mute and lifecycle paths, so the preview
        // cannot be stopped here.
        if (maxRetryCount != 0) {
            LogUtils.warn(TAG, "stopPreview, but already join room.", null);
            return false;
        }
        LogUtils.info(TAG, "stopPreview");
        mSdkLogStream.record("sdkStopPreview");
        mVideoHelper.stopCapture();
        return true;
    }

    @Override
    public final void setupExternalVideoSource() {
        LogUtils.info(TAG, "setupExternalVideoSource, enable: true");
        JSONObject record = new JSONObject();
        try {
            record.put("enable", true);
        } catch (Throwable e) {
            LogUtils.warn(mSdkLogStream.tag, "record", e);
            record = null;
        }
        if (record != null) {
            mSdkLogStream.record("sdkSetupExternalVideoSource", record);
        }
        // The switch to an external source is made on the video helper after the request is
        // logged.
        mVideoHelper.enableExternalVideoSource();
    }

    @Override
    public final void pushExternalVideoFrame(
            @NonNull byte[] data, int width, int height, int rotation, long timestamp) {

        // Frames are dropped while local video is muted.
        if (isLocalVideoMuted) {
            LogUtils.warn(TAG, "pushExternalVideoFrame, but already mute local video.", null);
            return;
        }
        // data must hold an NV21 image of width by height. The null release callback means nothing
        // is notified when WebRTC releases the buffer. The timestamp becomes the frame's
        // timestampNs, which WebRTC treats as nanoseconds.
        VideoFrame.Buffer buffer = new NV21Buffer(data, width, height, null);
        VideoFrame frame = new VideoFrame(buffer, rotation, timestamp);
        mVideoHelper.pushVideoFrame(frame);
    }

    @Override
    public final void removeAudioFlag(String flag, Callback<String> callback) {
        // Delegates to the video helper, which receives the callback.
        mVideoHelper.removeAudioFlag(flag, callback);
    }

    @Override
    public final void setVideoRenderer(VideoRenderer videoSink) {
        mVideoHelper.setVideoRenderer(videoSink);
    }

    @Override
    public final void setupLocalVideoView(@NonNull RenderView renderView) {
        LogUtils.info(TAG, "setupLocalVideoView");
        mSdkLogStream.record("sdkSetupLocalVideoView");
        // The view is initialized with the shared EGL context under the name "local". It is also
        // kept so joinRoom can reattach it after a join.
        localVideoView = Objects.requireNonNull(renderView);
        renderView.init(
                mEglBase.getEglBaseContext(),
                "local", mSdkLogStream, mDispatcherHub);

        mVideoHelper.setLocalView(renderView);
    }

    @Override
    public final void releaseLocalVideoView() {
        LogUtils.info(TAG, "releaseLocalVideoView");
        mSdkLogStream.record("sdkReleaseLocalVideoView");
        // The helper is detached from the view before the view is released.
        this.mVideoHelper.setLocalView(null);
        if (localVideoView == null) {
            return;
        }
        localVideoView.release();
        localVideoView = null;
    }

    @Override
    public final void setupRemoteVideoView(@NonNull RenderView renderView) {
        LogUtils.info(TAG, "setupRemoteVideoView");
        remoteVideoView = Objects.requireNonNull(renderView);
        // The view is initialized on the caller's thread, and attaching it to the remote peer is
        // done on the worker.
        renderView.init(mEglBase.getEglBaseContext(),
                "remote", mSdkLogStream, mDispatcherHub);
        this.mWorkHandler.post(new SetupRemoteVideoViewTask(this, renderView));
    }

    @Override
    public final void releaseRemoteVideoView() {
        LogUtils.info(TAG, "releaseRemoteVideoView");
        if (remoteVideoView != null) {
            remoteVideoView.release();
            remoteVideoView = null;
        }
        ReleaseRemoteVideoViewTask rel = new ReleaseRemoteVideoViewTask(this);
        // When already on the worker, the release task runs inline instead of being queued behind
        // other tasks.
        if (ThreadUtils.isOnHandlerThread(mWorkHandler)) {
            rel.run();
        } else {
            mWorkHandler.post(rel);
        }
    }

    @Override
    public final void addPublishStreamUrl(
            @NonNull String url,
            boolean transcodingEnabled,
            Callback<String> callback) {

        Objects.requireNonNull(url);
        LogUtils.info(
                TAG, "addPublishStreamUrl, url: " + url + ", transcodingEnabled: " + transcodingEnabled);
        JSONObject record = new JSONObject();
        try {
            record.put("url", url);
            record.put("transcodingEnabled", transcodingEnabled);
        } catch (Throwable e) {
            LogUtils.warn(mSdkLogStream.tag, "record", e);
            record = null;
        }
        if (record != null) {
            mSdkLogStream.record("sdkAddPublishStreamUrl", record);
        }
        // The request is logged on the caller's thread and then carried out on the worker, with
        // the callback passed along.
        mWorkHandler.post(new AddPublishStreamUrlTask(this, url, transcodingEnabled, callback));
    }

    @Override
    public final void removePublishStreamUrl(@NonNull String url, Callback<String> callback) {
        Objects.requireNonNull(url);
        LogUtils.info(TAG, "removePublishStreamUrl, url: " + url);
        JSONObject record = new JSONObject();
        try {
            record.put("url", url);
        } catch (Throwable e) {
            LogUtils.warn(mSdkLogStream.tag, "record", e);
            record = null;
        }
        if (record != null) {
            mSdkLogStream.record("sdkRemovePublishStreamUrl", record);
        }
        // Like addPublishStreamUrl, the request is logged first and the removal runs on the
        // worker.
        mWorkHandler.post(new RemovePublishStreamTask(this, url, callback));
    }

    @Override
    public final void addConnectionListener(@NonNull ConnectionListener listener) {
        // The three add methods reject null listeners; destroy clears all of these lists.
        mConnectionDispatcher.listeners.add(Objects.requireNonNull(listener));
    }

    @Override
    public final void addLifecycleListener(@NonNull RoomListener listener) {
        mLifecycleDispatcher.listeners.add(Objects.requireNonNull(listener));
    }

    @Override
    public final void addStatsListener(@NonNull ServerListener listener) {
        mStatsDispatcher.listeners.add(Objects.requireNonNull(listener));
    }

    @Override
    public final void bindLifecycle(@NonNull LifecycleOwner owner) {
        LifecycleOwner oldOwner = mLifecycleOwner;
        // Switching to a different owner removes this observer from the old one first. Re-binding
        // the same owner is harmless, because LifecycleRegistry ignores an observer that is
        // already added.
        if (oldOwner != owner && oldOwner != null) {
            oldOwner.getLifecycle().removeObserver(this);
        }
        mLifecycleOwner = owner;
        // Adding an observer replays the lifecycle events up to the owner's current state, so
        // onResume can run during this call.
        owner.getLifecycle().addObserver(this);
    }

    public final void addDisposable(@NonNull Disposable d) {
        // Only the worker may add disposables, which keeps mDisposables confined to one thread.
        ThreadUtils.checkHandlerThread(mWorkHandler);
        CompositeDisposable disposables = mDisposables;
        if (disposables == null) {
            return;
        }
        disposables.add(d);
    }

    /**
     * The RoomListener callbacks other than onRemoteUserEvent do nothing in this engine.
     */
    @Override
    public final void onRemoteAudioError(String userId, int code, Throwable error) {}

    @Override
    public final void onRemoteAudioStats(String userId, AudioStats stats) {}

    @Override
    public final void onRemoteAudioVolume(String userId, float volume) {}

    @Override
    public final void onRemoteNetworkQuality(String userId, String uplink, String downlink) {}

    @Override
    public final void onRemoteUserEvent(@NonNull String userId, int event) {
        // Only the event code is passed on to the worker task; the userId is not forwarded.
        mWorkHandler.post(new RemoteUserEventTask(this, event));
    }

    @Override
    public final void onRemoteVideoError(String userId, int code, Throwable error) {}

    @Override
    public final void onRemoteVideoFirstFrameRendered(String userId, int width, int height) {}

    @Override
    public final void onRemoteVideoStats(String userId, VideoStats stats) {}
}
