package com.dalveren.sz.mediasdk.magic;

import java.io.Serializable;

/**
 * The magic effect applied to an edited media.
 */
public class SSZMediaMagicEffectEntity implements Serializable {
}
