/*
 * Pairs an array of origin domains with an array of destination domains. No field has
 * @SerializedName, so the field names themselves are the JSON keys.
 */
package com.dalveren.sz.endpoint.endpointservice.model;

import androidx.annotation.Keep;

import java.io.Serializable;

@Keep
public class DomainRules implements Serializable {

    /**
     * 原始域名
     */
    public String[] origin_domain;

    /**
     * 目标域名
     */
    public String[] dest_domain;
}
