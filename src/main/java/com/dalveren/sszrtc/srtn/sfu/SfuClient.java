/*
 * Holds the state of one media server join: a task queue on the given handler, the loaded device,
 * its peer connection options and the control JSON. Of the constructor's arguments, only the
 * handler and those three objects are kept. The network alert helper and the video source are set
 * later through their setters. dispose releases the device only.
 */
package com.dalveren.sszrtc.srtn.sfu;

import android.content.Context;
import android.os.Handler;

import com.dalveren.sszrtc.ChooseCoverArtViewModel;
import com.dalveren.sszrtc.hcc.HccManager;
import com.dalveren.sszrtc.helpers.NetworkAlertHelper2;
import com.dalveren.sszrtc.monitor.DeviceMonitor;
import com.dalveren.sszrtc.monitor.NetworkMonitor;
import com.dalveren.sszrtc.utils.TaskQueue;
import com.dalveren.sszrtc.utils.dispatchers.EventDispatcher2;

import okhttp3.OkHttpClient;

import org.json.JSONObject;
import org.mediasoup.Device;
import org.mediasoup.PeerConnection;

/**
 * The media server's client of one join: the loaded device and its options, the room control, the
 * video source in use (0 camera, 1 external frames); its work runs on its task queue.
 */
public class SfuClient {
    public final TaskQueue taskQueue;
    public final Device device;
    public final PeerConnection.Options options;
    public final JSONObject control;
    /**
     * Volatile, so a source set on one thread is seen by reads on another without locking; no
     * range check is made on the value.
     */
    public volatile int videoSource;
    public NetworkAlertHelper2 networkAlertHelper;

    public SfuClient(Context context, Handler handler, OkHttpClient httpClient, ChooseCoverArtViewModel joinParams,
            Device device, PeerConnection.Options options, JSONObject control, HccManager hcc,
            NetworkMonitor networkMonitor, DeviceMonitor deviceMonitor, EventDispatcher2 dispatcher) {
        this.taskQueue = new TaskQueue(handler);
        this.device = device;
        this.options = options;
        this.control = control;
    }

    public void setNetworkAlertHelper(NetworkAlertHelper2 helper) {
        networkAlertHelper = helper;
    }

    public void setVideoSource(int source) {
        videoSource = source;
    }

    public void dispose() {
        // Only the device is released; tasks already posted through the task queue's handler are
        // not removed and may still run afterward.
        device.dispose();
    }
}
