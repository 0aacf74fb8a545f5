/*
 * Contract for a cancellable preview job that exposes an id and the item it works on.
 */
package com.dalveren.sz.mediasdk.album.preview;

public interface PreviewTask {

  String getId();

  Object getItem();

  void cancel();
}
