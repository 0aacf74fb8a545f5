package com.dalveren.sz.mediasdk.data;

import java.io.Serializable;

/**
 * A voice-over recorded over an edited media.
 */
public class SSZMediaVoiceoverData implements Serializable {
}
