package com.dalveren.liveplayersdk.render;

/**
 * A lag of one node of the player's render pipeline: the node's name, whether it lags, when the lag
 * started and ended and its type. A fresh record carries the name "invalid" and lag type -1.
 */
public class NodeLagInfo {
    public String nodeName = "invalid";
    public boolean isLagging;
    public long startTime;
    public long endTime;
    public int lagType = -1;
}
