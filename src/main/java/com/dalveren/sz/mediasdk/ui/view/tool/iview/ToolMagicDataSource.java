package com.dalveren.sz.mediasdk.ui.view.tool.iview;

/**
 * The take page's side of the tools: the effect in use decides the pause timeline's style and
 * hears where the recording is to pause.
 */
public interface ToolMagicDataSource {

    /** Whether the pause timeline without music draws its bars all one height. */
    boolean shouldUseOldTimelineStyle();

    /**
     * The pause point changed: {@code milli} from the start of the recording, -1 for none;
     * {@code isManualTimer} when the user chose it on the timeline.
     */
    void onTimerPauseChanged(int milli, boolean useMusic, boolean isManualTimer, boolean positionChanged);

    /** The magics the page offers now. */
    java.util.List<com.dalveren.sz.mediasdk.config.SSZMediaMagicModel> getMagicModels();

    /** Whether the magic may not be applied now. */
    boolean isMagicLocked(com.dalveren.sz.mediasdk.magic.SSZMediaMagicEffectEntity magic);
}
