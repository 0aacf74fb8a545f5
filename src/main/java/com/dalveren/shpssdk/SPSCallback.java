/*
 * Callback interface for SPS readiness, logging, poll results, risk-token outcomes and
 * certification failures.
 */
package com.dalveren.shpssdk;

public interface SPSCallback {

  void isReady(boolean ready);

  void spsLog(int level, String logText);

  void pollResult(SPSType type);

  void onGetRiskTokenSuccess(String token);

  void onGetRiskTokenFail(int errorCode, String errorMessage);

  void onVerifyCertificationFail(String ticket);
}
