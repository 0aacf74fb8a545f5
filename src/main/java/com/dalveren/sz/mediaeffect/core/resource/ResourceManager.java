/*
 * Declares operations keyed by an int resource id for preloading, unloading, downloading, fetching
 * and querying a resource's load state, with results reported through LoadCallback, plus a release
 * of the manager itself.
 */
package com.dalveren.sz.mediaeffect.core.resource;

import com.dalveren.sz.mediaeffect.pub.callback.LoadCallback;

public interface ResourceManager {
  void preload(int resourceId, LoadCallback callback);
  void unload(int resourceId, LoadCallback callback);
  boolean isLoaded(int resourceId);
  void download(int resourceId, LoadCallback callback);
  void setFilePath(int resourceId, String filePath);
  void fetch(int resourceId, LoadCallback callback);
  int getState(int resourceId);
  void release();
}
