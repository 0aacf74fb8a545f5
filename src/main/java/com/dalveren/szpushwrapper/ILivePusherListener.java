/*
 * Callback contract between a live push and its caller: it covers the caller's push, pause and
 * camera actions and the backend's network status, QoS, event and tracking reports, passed as
 * Bundles or maps.
 */
package com.dalveren.szpushwrapper;

import android.os.Bundle;

import java.util.Map;

/** The push's caller: its actions and the backend's events. */
public interface ILivePusherListener {
    void startPush();

    void stopPush();

    void resumePush();

    void pausePush();

    void onPausePush();

    void onResumePush();

    void switchCamera();

    void startCameraPreview();

    void onPushBefore();

    void onPushEnd();

    void onNetStatus(Bundle netStatus);

    void onQosStatistics(Bundle netStatus);

    void onPushEvent(int event, Bundle param);

    void onTrackingData(Map<String, Object> param);

    void onSrtNetStatus(Bundle netStatus);

    /**
     * The default body is empty, so an implementer may ignore quality changes.
     */
    default void onQosVideoQualityChange(int quality, boolean up) {
    }
}
