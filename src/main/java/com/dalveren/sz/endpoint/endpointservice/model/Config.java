/*
 * Top-level configuration that groups the compression and upload settings with a deprecated
 * endpoint section; toString prints all three, including the deprecated one.
 */
package com.dalveren.sz.endpoint.endpointservice.model;

import androidx.annotation.Keep;

import java.io.Serializable;

@Keep
public class Config implements Serializable {

    public Compress compress;
    public Upload upload;

    @Deprecated
    public Endpoint endpoint; // 废弃的

    @Override
    public String toString() {
        return "Config{" +
                "compress=" + compress +
                ", upload=" + upload +
                ", endpoint=" + endpoint +
                '}';
    }
}
