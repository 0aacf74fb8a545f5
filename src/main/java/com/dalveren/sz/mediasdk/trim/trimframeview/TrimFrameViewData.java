package com.dalveren.sz.mediasdk.trim.trimframeview;

/** The frame view's state: the chosen times, the handles' places, the strip's scroll and the play line. */
public class TrimFrameViewData {
    public long chooseLeftTime;
    public long chooseRightTime;
    public double startPointValue;
    public double endPointValue;
    public int offset;
    public float scrollX;
    public int position;
    public long playPos;
}
