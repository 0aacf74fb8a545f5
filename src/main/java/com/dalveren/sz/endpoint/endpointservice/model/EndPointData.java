/*
 * Integer timing and retry settings for the endpoint service. The field names are used as the JSON
 * keys, and any field missing from the JSON stays at 0.
 */
package com.dalveren.sz.endpoint.endpointservice.model;

import androidx.annotation.Keep;

import java.io.Serializable;

@Keep
public class EndPointData implements Serializable {

  public int network_switch_delay;

  public int ttl;

  /**
   * 请求报错多久之后再重试
   */
  public int fail_retry_period;

  public int interval;

  /**
   * 请求失败重试次数
   */
  public int max_retry_count;

  /**
   * 拉去 VID 的时间间隔
   */
  public int pull_time;
}
