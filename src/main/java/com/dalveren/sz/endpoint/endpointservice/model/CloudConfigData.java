/*
 * Serializable holder that keeps the configuration data as one raw string.
 */
package com.dalveren.sz.endpoint.endpointservice.model;

import androidx.annotation.Keep;

import java.io.Serializable;

@Keep
public class CloudConfigData implements Serializable {

    public String configsData;

    @Override
    public String toString() {
        return "CloudConfigData{" +
                ", configs=" + configsData +
                '}';
    }
}
