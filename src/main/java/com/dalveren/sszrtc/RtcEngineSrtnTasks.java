/*
 * Worker-side steps of the WebRTC engine, each a Runnable or an RxJava Consumer that reads and
 * writes the engine's package-private fields directly. A join runs RejoinTask, which prepares and
 * opens the signaling socket; OnOpenTask then calls the engine's joinRoom, and JoinCallbackTask
 * fills the data of the "join" request. A failure runs NotifyFailureTask, which closes signaling
 * and passes a recover flag to a RejoinOnFailure that joins again as a reconnect; otherwise the
 * failure is reported as a room error. Leave, kickout, error and destroy steps all close signaling
 * first, through the shared static helpers of RtcEngineSrtnTasks.
 */
package com.dalveren.sszrtc;

import com.dalveren.sszrtc.helpers.PublishStreamHelper;
import com.dalveren.sszrtc.interfaces.Callback;
import com.dalveren.sszrtc.protoo.ProtooClient;
import com.dalveren.sszrtc.protoo.ProtooListener;
import com.dalveren.sszrtc.protoo.message.Notification;
import com.dalveren.sszrtc.srtn.peer.LocalPeer;
import com.dalveren.sszrtc.srtn.peer.RemotePeer;
import com.dalveren.sszrtc.utils.ErrorCodes;
import com.dalveren.sszrtc.utils.LogUtils;
import com.dalveren.sszrtc.view.RenderView;

import okhttp3.OkHttpClient;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/** The steps of the WebRTC engine ({@link RtcEngineSrtn}) that run on its worker. */
final class RtcEngineSrtnTasks {
    /**
     * One client is shared by every join's prepareJoin, so its connection pool and threads are
     * reused instead of being created per join.
     */
    static final OkHttpClient HTTP_CLIENT = new OkHttpClient();

    /**
     * The class only holds static helpers and is never instantiated.
     */
    private RtcEngineSrtnTasks() {
    }

    /** Closes the signaling socket and marks the room as left. */
    static void closeSignaling(RtcEngineSrtn engine) {
        ProtooClient client = engine.protooClient;
        if (client != null) {
            client.close();
            engine.protooClient = null;
        }
        // RejoinTask raises this back to 1, so a count of 0 means no join is in progress.
        engine.maxRetryCount = 0;
    }

    /** Drops the join's peers and media server client. */
    static void disposeRoom(RtcEngineSrtn engine) {
        engine.localPeer = null;
        // Clears every remote peer; peer state not cleared here survives until the next join.
        engine.mPeerManager.clearPeers(false);
        if (engine.sfuClient != null) {
            engine.sfuClient.dispose();
            engine.sfuClient = null;
        }
    }

    /**
     * keyValues alternates a String key and a value. For example, ("code", 3, "reason", null)
     * records {"code":3,"reason":null}.
     */
    static void record(RtcEngineSrtn engine, String event, Object... keyValues) {
        JSONObject data = new JSONObject();
        try {
            // The i + 1 bound drops a trailing key that has no value, so an odd-length list loses
            // only its last item.
            for (int i = 0; i + 1 < keyValues.length; i += 2) {
                // A null value is stored as JSONObject.NULL because JSONObject.put with a null
                // value would remove the key instead of recording it. A key that is not a String
                // throws ClassCastException, which the catch below does not handle.
                data.put((String) keyValues[i], keyValues[i + 1] == null ? JSONObject.NULL : keyValues[i + 1]);
            }
        } catch (JSONException e) {
            // put throws JSONException for a non-finite number such as NaN; the event is then
            // logged and not recorded at all.
            LogUtils.warn(engine.mRoomLogStream.tag, "record", e);
            return;
        }
        engine.mRoomLogStream.record(event, data);
    }

    static RemotePeer remotePeer(RtcEngineSrtn engine) {
        return engine.mPeerManager.getRemotePeer();
    }
}

/** Runs a step on the worker; a step that allows no recovery first drops the join's peers. */
final class PostTask implements Runnable {
    private final RtcEngineSrtn engine;
    private final boolean recoveryOrNot;
    private final Runnable runnable;

    PostTask(RtcEngineSrtn engine, boolean recoveryOrNot, Runnable runnable, int kind) {
        this.engine = engine;
        this.recoveryOrNot = recoveryOrNot;
        this.runnable = runnable;
    }

    @Override
    public void run() {
        // A step that allows no recovery first drops the local peer, the remote peers and the
        // media server client, so it runs against an empty room.
        if (!recoveryOrNot) {
            RtcEngineSrtnTasks.disposeRoom(engine);
        }
        runnable.run();
    }
}

/** Joins (or joins again): the room configs, then the signaling socket, whose opening sends "join". */
final class RejoinTask implements Runnable {
    private final RtcEngineSrtn engine;
    private final ChooseCoverArtViewModel joinParams;

    RejoinTask(RtcEngineSrtn engine, ChooseCoverArtViewModel joinParams) {
        this.engine = engine;
        this.joinParams = joinParams;
    }

    @Override
    public void run() {
        // The parameters are stored before anything can fail, so JoinCallbackTask, the signaling
        // tasks and a later reconnect all read this join's values.
        engine.mJoinParams = joinParams;
        // Set to 1 for the running join; closeSignaling sets it back to 0.
        engine.maxRetryCount = 1;
        engine.isFailOrDisconnected = false;
        engine.isSignalingLeaveReceived = false;
        try {
            // Uses the room server in joinParams.serverUrl; any failure here stops the join before
            // a socket exists.
            engine.prepareJoin(joinParams, RtcEngineSrtnTasks.HTTP_CLIENT);
            // closeSignaling sets protooClient to null, so a join after any close or failure
            // builds a fresh client. An existing client is reused as is, without reapplying the
            // retry settings.
            if (engine.protooClient == null) {
                engine.protooClient = new ProtooClient(joinParams.signalingUrl, engine, engine.mWorkHandler);
                engine.protooClient.setRetryMaxCount(engine.signalingRetryMaxCount);
                engine.protooClient.setRetryTimeoutMillis(engine.signalingRetryTimeoutMillis);
            }
            // The "join" request is sent only after the socket reports open, through OnOpenTask.
            engine.protooClient.connect();
        } catch (Throwable t) {
            LogUtils.warn(engine.TAG, "join", t);
            // A failure while preparing or connecting is classified as not recoverable, so the
            // error path does not rejoin by itself.
            engine.notifyError(ErrorCodes.of(t, null, false), t, null);
        }
    }
}

/** The socket opened: sends "join". */
final class OnOpenTask implements Runnable {
    private final RtcEngineSrtn engine;

    OnOpenTask(RtcEngineSrtn engine) {
        this.engine = engine;
    }

    @Override
    public void run() {
        try {
            engine.joinRoom();
        } catch (Throwable t) {
            LogUtils.warn(engine.TAG, "joinRoom", t);
            // This error is classified as recoverable, unlike a failure in RejoinTask, because the
            // socket had already opened.
            engine.notifyError(ErrorCodes.of(t, null, true), t, null);
        }
    }
}

/** The data of "join": the local peer, the device's capabilities, whether it reconnects. */
final class JoinCallbackTask implements io.reactivex.functions.Consumer<JSONObject> {
    private final RtcEngineSrtn engine;

    JoinCallbackTask(RtcEngineSrtn engine) {
        this.engine = engine;
    }

    @Override
    public void accept(JSONObject request) throws JSONException {
        // mJoinParams must already be set, which RejoinTask does before connecting; otherwise this
        // throws NullPointerException.
        request.put("peerId", engine.mJoinParams.peerId);
        request.put("reconnect", engine.mJoinParams.isReconnect());
        // The device's capabilities arrive as JSON strings and are parsed here; a malformed string
        // throws JSONException out of accept.
        request.put("rtpCapabilities", new JSONObject(engine.mMediasoupDevice.getRtpCapabilities()));
        request.put("sctpCapabilities", new JSONObject(engine.mMediasoupDevice.getSctpCapabilities()));
    }
}

/** Leaves: the socket closes and the room is left. */
final class DisposeWithLeaveTask implements Runnable {
    private final RtcEngineSrtn engine;
    private final int code;
    private final String reason;
    private final String cause;

    DisposeWithLeaveTask(RtcEngineSrtn engine, int code, String reason, String cause) {
        this.engine = engine;
        this.code = code;
        this.reason = reason;
        this.cause = cause;
    }

    @Override
    public void run() {
        // Only signaling is closed; the peers stay until a later step disposes the room.
        RtcEngineSrtnTasks.closeSignaling(engine);
        RtcEngineSrtnTasks.record(engine, "roomLeave", "code", code, "reason", reason, "cause", cause);
    }
}

/** The server put the local peer out of the room. */
final class KickoutTask implements Runnable {
    private final RtcEngineSrtn engine;

    KickoutTask(RtcEngineSrtn engine) {
        this.engine = engine;
    }

    @Override
    public void run() {
        // A kickout is handled like a leave, except that no code or reason is recorded.
        RtcEngineSrtnTasks.closeSignaling(engine);
        RtcEngineSrtnTasks.record(engine, "roomKickout");
    }
}

/** A server notification: peers joining ("newPeer") and leaving ("peerClosed"); the rest goes to the app. */
final class NotificationTask implements Runnable {
    private final RtcEngineSrtn engine;
    private final String method;
    private final JSONObject data;

    NotificationTask(RtcEngineSrtn engine, String method, JSONObject data) {
        this.engine = engine;
        this.method = method;
        this.data = data;
    }

    @Override
    public void run() {
        // optString returns "" for a missing "id", so a notification without data or without an id
        // is applied to the peer id "".
        String peerId = data == null ? "" : data.optString("id");
        if ("newPeer".equals(method)) {
            engine.mPeerManager.createRemotePeer(peerId);
        } else if ("peerClosed".equals(method)) {
            engine.mPeerManager.removeRemotePeer(peerId);
        } else {
            // Every method other than the two peer events goes to the app's listener with its raw
            // data; with no listener set, it is dropped.
            ProtooListener listener = engine.protooListener;
            if (listener != null) {
                listener.onNotification(method, new Notification(method, data), data);
            }
        }
    }
}

/** A signaling failure: a recoverable one joins again while rejoin is on, else the room fails. */
final class NotifyFailureTask implements Runnable {
    private final RtcEngineSrtn engine;
    private final Throwable error;
    private final Response response;
    private final boolean recoveryOrNot;
    private final androidx.core.util.Consumer<Boolean> callback;
    private final String caller;

    NotifyFailureTask(RtcEngineSrtn engine, Throwable error, Response response, boolean recoveryOrNot,
            androidx.core.util.Consumer<Boolean> callback, String caller) {
        this.engine = engine;
        this.error = error;
        this.response = response;
        this.recoveryOrNot = recoveryOrNot;
        this.callback = callback;
        this.caller = caller;
    }

    @Override
    public void run() {
        // Recovery needs three things: the failure allows it, the engine's enableSomething is on,
        // and a join has run. For example, a recoverable failure with enableSomething off still
        // ends in a room error.
        boolean recover = recoveryOrNot && engine.enableSomething && engine.mJoinParams != null;
        // The code is classified from the failure's own recoverability, not from the final recover
        // decision.
        int code = ErrorCodes.of(error, response, recoveryOrNot);
        LogUtils.warn(engine.TAG, caller + ", code: " + code + ", recover: " + recover, error);
        // Signaling closes before the callback runs, so a rejoin it starts finds protooClient null
        // and opens a new socket.
        RtcEngineSrtnTasks.closeSignaling(engine);
        // The callback always hears the decision, whether true or false.
        callback.accept(recover);
        if (!recover) {
            engine.mDispatcherHub.onRoomError(code, error);
        }
    }
}

/** After a lost, failed or closed socket: joins again as a reconnect when the failure allows it. */
class RejoinOnFailure implements androidx.core.util.Consumer<Boolean> {
    private final RtcEngineSrtn engine;

    RejoinOnFailure(RtcEngineSrtn engine) {
        this.engine = engine;
    }

    @Override
    public void accept(Boolean recover) {
        if (recover) {
            // reconnect() copies the stored parameters with isReconnect true, so the next "join"
            // request carries "reconnect": true. Coming from NotifyFailureTask, true means
            // mJoinParams was non-null.
            engine.rejoinRoom(engine.mJoinParams.reconnect());
        }
    }
}

final class OnClosedTask extends RejoinOnFailure {
    OnClosedTask(RtcEngineSrtn engine, Throwable error) {
        super(engine);
    }
}

final class OnFailedTask extends RejoinOnFailure {
    OnFailedTask(RtcEngineSrtn engine, Response response, Throwable error) {
        super(engine);
    }
}

final class OnDisconnectedTask extends RejoinOnFailure {
    OnDisconnectedTask(RtcEngineSrtn engine, Response response, Throwable error) {
        super(engine);
    }
}

/** A failed join: the socket closes and the app gets the room error. */
final class NotifyErrorTask implements Runnable {
    private final RtcEngineSrtn engine;
    private final int type;
    private final Throwable error;

    NotifyErrorTask(RtcEngineSrtn engine, int type, Throwable error, Response response) {
        this.engine = engine;
        this.type = type;
        this.error = error;
    }

    @Override
    public void run() {
        // Unlike NotifyFailureTask, this never tries to recover; the app gets the room error with
        // type as its code.
        RtcEngineSrtnTasks.closeSignaling(engine);
        engine.mDispatcherHub.onRoomError(type, error);
    }
}

/** Ends the engine: the socket, the join, the media and the worker. */
final class DestroyTask implements Runnable {
    private final RtcEngineSrtn engine;

    DestroyTask(RtcEngineSrtn engine) {
        this.engine = engine;
    }

    @Override
    public void run() {
        // Signaling closes before the media and subscriptions are released, so no late socket
        // event arrives after that release.
        RtcEngineSrtnTasks.closeSignaling(engine);
        engine.mVideoHelper.release();
        if (engine.mDisposables != null) {
            engine.mDisposables.dispose();
            engine.mDisposables = null;
        }
        // quitSafely still runs messages already due but drops delayed ones, so a step posted with
        // a delay never runs after destroy.
        engine.mWorkHandler.getLooper().quitSafely();
    }
}

/** The audio device changed: the app's audio listeners hear it. */
final class OnDeviceTask implements Runnable {
    private final RtcEngineSrtn engine;
    private final String device;

    OnDeviceTask(RtcEngineSrtn engine, String device) {
        this.engine = engine;
        this.device = device;
    }

    @Override
    public void run() {
        engine.mDispatcherHub.onAudioDevice(device);
    }
}

/** Mutes or unmutes the local peer's published stream of a kind. */
class MuteTask implements Runnable {
    private final RtcEngineSrtn engine;
    private final String kind;
    private final boolean mute;

    MuteTask(RtcEngineSrtn engine, String kind, boolean mute) {
        this.engine = engine;
        this.kind = kind;
        this.mute = mute;
    }

    @Override
    public void run() {
        // With no local peer, as before a join, the mute is not applied and is not kept for later.
        LocalPeer peer = engine.localPeer;
        if (peer != null) {
            peer.setMuted(kind, mute);
        }
    }
}

final class MuteAudioTask extends MuteTask {
    MuteAudioTask(RtcEngineSrtn engine, boolean notify) {
        super(engine, "audio", true);
    }
}

final class UnmuteAudioTask extends MuteTask {
    UnmuteAudioTask(RtcEngineSrtn engine, boolean notify) {
        super(engine, "audio", false);
    }
}

final class MuteVideoTask extends MuteTask {
    MuteVideoTask(RtcEngineSrtn engine) {
        super(engine, "video", true);
    }
}

final class UnmuteVideoTask extends MuteTask {
    UnmuteVideoTask(RtcEngineSrtn engine) {
        super(engine, "video", false);
    }
}

final class SetVideoEncoderConfigTask implements Runnable {
    private final RtcEngineSrtn engine;

    SetVideoEncoderConfigTask(RtcEngineSrtn engine) {
        this.engine = engine;
    }

    @Override
    public void run() {
        // The configuration is read when the task runs rather than when it was built, so the
        // latest stored value is applied.
        LocalPeer peer = engine.localPeer;
        if (peer != null) {
            peer.setVideoEncoderConfiguration(engine.videoEncoderConfiguration);
        }
    }
}

/** Sets the remote volume, kept within [0, 1], on the remote peer when there is one. */
final class SetRemoteAudioVolumeTask implements Runnable {
    private final RtcEngineSrtn engine;
    private final float volume;

    SetRemoteAudioVolumeTask(RtcEngineSrtn engine, float volume) {
        this.engine = engine;
        this.volume = volume;
    }

    @Override
    public void run() {
        // The clamped value is stored even with no remote peer. For example, 1.5 becomes 1 and
        // -0.2 becomes 0.
        engine.remoteAudioVolume = Math.max(0f, Math.min(1f, volume));
        // Only the current remote peer gets the volume.
        RemotePeer peer = RtcEngineSrtnTasks.remotePeer(engine);
        if (peer != null) {
            peer.setVolume(engine.remoteAudioVolume);
        }
    }
}

final class SetMediaMetadataTask implements Runnable {
    private final RtcEngineSrtn engine;
    private final int type;
    private final byte[] uuid;
    private final byte[] data;

    SetMediaMetadataTask(RtcEngineSrtn engine, int type, byte[] uuid, byte[] data) {
        this.engine = engine;
        this.type = type;
        this.uuid = uuid;
        this.data = data;
    }

    @Override
    public void run() {
        // Metadata is applied only while a local peer exists; otherwise it is not kept.
        LocalPeer peer = engine.localPeer;
        if (peer != null) {
            peer.setMediaMetadata(type, uuid, data);
        }
    }
}

final class SetupRemoteVideoViewTask implements Runnable {
    private final RtcEngineSrtn engine;
    private final RenderView view;

    SetupRemoteVideoViewTask(RtcEngineSrtn engine, RenderView view) {
        this.engine = engine;
        this.view = view;
    }

    @Override
    public void run() {
        // Only the remote peer present now gets the view; a peer that joins later does not get it
        // from this task.
        RemotePeer peer = RtcEngineSrtnTasks.remotePeer(engine);
        if (peer != null) {
            peer.setRenderView(view);
        }
    }
}

final class ReleaseRemoteVideoViewTask implements Runnable {
    private final RtcEngineSrtn engine;

    ReleaseRemoteVideoViewTask(RtcEngineSrtn engine) {
        this.engine = engine;
    }

    @Override
    public void run() {
        RemotePeer peer = RtcEngineSrtnTasks.remotePeer(engine);
        if (peer != null) {
            peer.setRenderView(null);
        }
    }
}

/** A publish-stream request; before a join it fails through the callback. */
abstract class SignalingTask implements Runnable {
    final RtcEngineSrtn engine;
    final Callback<String> callback;

    SignalingTask(RtcEngineSrtn engine, Callback<String> callback) {
        this.engine = engine;
        this.callback = callback;
    }

    @Override
    public void run() {
        ProtooClient client = engine.protooClient;
        // Both a socket and the stored join parameters are required, because the subclasses read
        // mJoinParams.peerId.
        if (client == null || engine.mJoinParams == null) {
            // The message uses the subclass name, for example "AddPublishStreamUrlTask, but
            // haven't joined room yet".
            String message = getClass().getSimpleName() + ", but haven't joined room yet";
            LogUtils.warn(engine.TAG, message, null);
            if (callback != null) {
                callback.onFailed(new IllegalStateException(message));
            }
            return;
        }
        send(client);
    }

    abstract void send(ProtooClient client);
}

final class SetLiveTranscodingTask extends SignalingTask {
    private final JSONObject transcoding;

    SetLiveTranscodingTask(RtcEngineSrtn engine, JSONObject transcoding, Callback<String> callback) {
        super(engine, callback);
        this.transcoding = transcoding;
    }

    @Override
    void send(ProtooClient client) {
        // The request's subscription is kept in the engine's disposables, so DestroyTask's dispose
        // cancels an answer that is still pending.
        engine.addDisposable(PublishStreamHelper.setLiveTranscoding(client, transcoding, callback));
    }
}

final class AddPublishStreamUrlTask extends SignalingTask {
    private final String url;
    private final boolean transcodingEnabled;

    AddPublishStreamUrlTask(RtcEngineSrtn engine, String url, boolean transcodingEnabled, Callback<String> callback) {
        super(engine, callback);
        this.url = url;
        this.transcodingEnabled = transcodingEnabled;
    }

    @Override
    void send(ProtooClient client) {
        engine.addDisposable(PublishStreamHelper.addPublishStreamUrl(
                client, engine.mJoinParams.peerId, url, transcodingEnabled, callback));
        // The URL is noted when the request is sent, before the server answers, so the note is
        // kept even if the request later fails.
        engine.mSignalingHelper.add(url, transcodingEnabled);
    }
}

final class RemovePublishStreamTask extends SignalingTask {
    private final String url;

    RemovePublishStreamTask(RtcEngineSrtn engine, String url, Callback<String> callback) {
        super(engine, callback);
        this.url = url;
    }

    @Override
    void send(ProtooClient client) {
        engine.addDisposable(PublishStreamHelper.removePublishStreamUrl(client, engine.mJoinParams.peerId, url, callback));
        // The URL is dropped from the note as soon as the removal is sent, whatever the answer.
        engine.mSignalingHelper.remove(url);
    }
}

final class RemoteUserEventTask implements Runnable {
    private final RtcEngineSrtn engine;
    private final int event;

    RemoteUserEventTask(RtcEngineSrtn engine, int event) {
        this.engine = engine;
        this.event = event;
    }

    @Override
    public void run() {
        // Only the event number is recorded.
        RtcEngineSrtnTasks.record(engine, "roomRemoteUserEvent", "event", event);
    }
}

final class NoiseSuppressionTask implements Runnable {
    private final RtcEngineSrtn engine;
    private final int method;

    NoiseSuppressionTask(RtcEngineSrtn engine, int method) {
        this.engine = engine;
        this.method = method;
    }

    @Override
    public void run() {
        // Without a peer connection factory, the method is not applied and is not kept for later.
        if (engine.mPeerConnectionFactory != null) {
            engine.mPeerConnectionFactory.setNoiseSuppressionMethod(method);
        }
    }
}
