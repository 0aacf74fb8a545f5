/*
 * Holds the ids and ICE restart state of the room's send and receive transports and runs ICE
 * restarts through signaling. restartIce sends a restartIce request and hands the returned ICE
 * parameters to the transport on the given handler. Failures also go through that handler. The
 * settings, ids and counters are public fields that this class does not change.
 */
package com.dalveren.sszrtc.helpers;

import android.content.Context;
import android.os.Handler;

import com.dalveren.sszrtc.helpers.proto.TraceHelper;
import com.dalveren.sszrtc.protoo.ProtooClient;
import com.dalveren.sszrtc.utils.RtcLog;
import com.dalveren.sszrtc.utils.dispatchers.EventDispatcher2;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import org.json.JSONObject;
import org.mediasoup.Device;
import org.mediasoup.Transport;

/** The signaling of the room's two transports: their ids, and ICE restarts with their counts. */
public class TransportHelper {
    /** Whether a failed ICE connection is restarted. */
    public static class Settings {
        public boolean iceRestartEnabled = true;
    }

    public final Device device;
    public final ProtooClient protooClient;
    public final TraceHelper traceHelper;
    public final Settings settings = new Settings();
    public String sendTransportId;
    public String recvTransportId;
    public boolean restartingSendIce;
    public int sendIceRestartCount;
    public boolean restartingRecvIce;
    public int recvIceRestartCount;
    /**
     * Keeps the subscriptions of requests started here.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();

    public TransportHelper(Context context, Device device, ProtooClient protooClient,
            EventDispatcher2 dispatcher, TraceHelper traceHelper) {
        this.device = device;
        this.protooClient = protooClient;
        this.traceHelper = traceHelper;
    }

    public void addDisposable(Disposable disposable) {
        disposables.add(disposable);
    }

    /** Asks the server for new ICE parameters ("restartIce") and gives them to the transport. */
    public void restartIce(Transport transport, Handler handler, Consumer<Throwable> onFailed) {
        // The id is read once, so the request and the log line name the same transport.
        String transportId = transport.getId();
        addDisposable(protooClient.request("restartIce", request -> request.put("transportId", transportId))
                .subscribe(
                        res -> {
                            // The response is parsed as JSON text. A missing iceParameters entry
                            // is passed on as "".
                            String iceParameters = new JSONObject(res).optString("iceParameters");
                            // The transport is changed only on the given handler's thread, so that
                            // thread must be the one that runs this transport.
                            handler.post(() -> {
                                transport.restartIce(iceParameters);
                                RtcLog.i("TransportHelper", "restartIce, transportId: " + transportId);
                            });
                        },
                        error -> handler.post(() -> {
                            // An exception thrown by onFailed is logged rather than propagated, so
                            // it does not break the handler's message loop.
                            try {
                                onFailed.accept(error);
                            } catch (Throwable t) {
                                RtcLog.e("TransportHelper", "restartIce", t);
                            }
                        })));
    }
}
