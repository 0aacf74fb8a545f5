package com.dalveren.shpssdk;

import java.util.Map;

/**
 * Adds a pollResult taking a Map; this is an overload, not an override, of pollResult(SPSType).
 */
public class SPSExtCallbackAdapter extends SPSCallbackAdapter {

  /**
   * poll 回复结果
   *
   * @param extResults Map<类型, SPSExtType> 类型的结果
   */
  public void pollResult(Map<Integer, SPSExtType> extResults) {}
}
