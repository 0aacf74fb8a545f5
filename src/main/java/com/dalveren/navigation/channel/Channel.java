package com.dalveren.navigation.channel;

import android.content.Context;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A named list of handlers, asked in the order they were added.
 */
public class Channel {
  private final String name;

  private final List<ChannelHandler> handlers = new CopyOnWriteArrayList<>();

  public Channel(String name) {
    this.name = name;
  }

  public void addHandler(ChannelHandler handler) {
    handlers.add(handler);
  }

  /**
   * The first handler that takes the link ends the walk.
   */
  public boolean handle(Context context, String link) {
    for (ChannelHandler handler : handlers) {
      if (handler.handle(context, link)) {
        return true;
      }
    }
    return false;
  }
}
