/*
 * Compression settings from configuration: an integer type, an integer quality and a float scale,
 * all printed by toString.
 */
package com.dalveren.sz.endpoint.endpointservice.model;

import androidx.annotation.Keep;

import java.io.Serializable;

@Keep
public class Compress implements Serializable {

    public int type;
    public int quality;
    public float scale;

    @Override
    public String toString() {
        return "Compress{" +
                "type=" + type +
                ", quality=" + quality +
                ", scale=" + scale +
                '}';
    }
}
