/*
 * Single-method callback that receives a risk token string.
 */
package com.dalveren.shpssdk;

public interface SPSRiskTokenCallback {

  void onResult(String token);
}
