package com.dalveren.sz.mediasdk.live.straw.istraw;

import com.dalveren.sz.mediasdk.event.MediaChromaMattingParamsEvent;
import com.dalveren.sz.mediasdk.live.straw.SSZStrawRecord;
import com.dalveren.sz.sspcamera.SSPCameraChromaMattingConfig;

import org.jetbrains.annotations.NotNull;

/**
 * Callback contract for chroma matting state; the params event and effectId are declared non-null.
 */
public interface ChromaMattingListener {

    SSPCameraChromaMattingConfig getChromaMattingConfig();

    void onChromaMattingParamsChanged(@NotNull MediaChromaMattingParamsEvent mediaChromaMattingParamsEvent);

    boolean isStrawEnabled(@NotNull String effectId);

    void onRecordChanged(SSZStrawRecord record, boolean enabled, int strawStatus);

    void onStart();

    void onStop();

    void onReset();

    /** Asks for the segmentation model that keeps the person out of the keyed colour. */
    void requestModelPath();

    void dismissGuide();

    void onStrawViewClosed();

    /** A colour picked; true when it is the first one seen, kept as the recommended colour. */
    boolean onColorDetected(@NotNull String colorRgbA);
}
