/*
 * Gives every SPSCallback method an empty body, so a subclass overrides only the callbacks it
 * needs. Any callback left alone is silently ignored.
 */
package com.dalveren.shpssdk;

public class SPSCallbackAdapter implements SPSCallback {
  @Override
  public void isReady(boolean ready) {}

  @Override
  public void spsLog(int level, String logText) {}

  @Override
  public void pollResult(SPSType type) {}

  @Override
  public void onGetRiskTokenSuccess(String riskToken) {}

  @Override
  public void onGetRiskTokenFail(int errorCode, String errorMsg) {}

  @Override
  public void onVerifyCertificationFail(String ticket) {}
}
