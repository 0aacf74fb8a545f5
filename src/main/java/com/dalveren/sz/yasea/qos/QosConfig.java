package com.dalveren.sz.yasea.qos;

/** Which QoS strategy a push uses (0 the classic one, 1 or 2 the new one) and its check interval. */
public class QosConfig {
    private int qosType;
    private int qosTimeInterval;

    public int getQosType() {
        return qosType;
    }

    public int getQosTimeInterval() {
        return qosTimeInterval;
    }

    public void setQosType(int qosType) {
        this.qosType = qosType;
    }

    public void setQosTimeInterval(int qosTimeInterval) {
        this.qosTimeInterval = qosTimeInterval;
    }
}
