package com.dalveren.sz.mediasdk.ui.view.tool;

/**
 * The take page's side of a tool with panels: the job and camera source it takes for, the camera's
 * state and the recorded clips, and where the tool's button stands.
 */
public interface ToolPanelController {

    String getJobId();

    /** The camera's source, e.g. "media_create". */
    String getSource();

    /** The camera's state: 0 idle, 2 and 3 recording or paused, 1001 a magic panel shown. */
    int getCurrentState();

    int getRecordedClipCount();

    /** A tool's button moved: the panel id and its left edge, 0 when hidden. */
    void updateToolPosition(int panel, int left);

    /** The music button's state a magic effect asks for (3: hidden). */
    void setMusicBtnState(int state);

    /** Shows again the panel that was dismissed when the page paused. */
    void restorePanel();

    void onPanelDismissed();
}
