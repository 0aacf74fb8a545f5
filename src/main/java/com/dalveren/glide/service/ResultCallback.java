/*
 * Single-method callback that receives one untyped result object.
 */
package com.dalveren.glide.service;

public interface ResultCallback {
  void onResult(Object result);
}
