/*
 * Receives a whole list of SPSExtType results in one call.
 */
package com.dalveren.shpssdk;

import java.util.List;

public interface SPSExtResultCallback {
  void result(List<SPSExtType> results);
}
