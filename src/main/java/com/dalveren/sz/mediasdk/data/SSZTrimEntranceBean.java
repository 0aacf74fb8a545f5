package com.dalveren.sz.mediasdk.data;

import com.dalveren.sz.mediasdk.media.SSZLocalMedia;

import java.io.Serializable;

/**
 * What the trimmer page is opened with: the video, the entrance (fromSource, echoed back in the
 * result), the allowed length and the page it came from.
 */
public class SSZTrimEntranceBean implements Serializable {
    public SSZLocalMedia localMedia;
    public int fromSource;
    public int trackFromSource;
    public long minDuration;
    public long maxDuration;
    public String jobId;
    public String subPageName;
    public int leftResId;
    public int position;
}
