/*
 * Callback with three no-argument hooks for cache start, completion and error.
 */
package com.dalveren.sz.mediasdk.cache.callback;

public interface CacheCallback {
  void onStart();
  void onComplete();
  void onError();
}
