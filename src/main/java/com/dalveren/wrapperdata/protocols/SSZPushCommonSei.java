package com.dalveren.wrapperdata.protocols;

import androidx.annotation.Keep;

import java.io.Serializable;

/** A common SEI message the push carries (sent as JSON): its type and event, as the pause SEI. */
@Keep
public class SSZPushCommonSei implements Serializable {
    private int type;
    private int event;
}
