/*
 * Receives a whole list of SPSType results in one call.
 */
package com.dalveren.shpssdk;

import java.util.List;

public interface SPSResultCallback {
  void result(List<SPSType> results);
}
