package com.dalveren.navigation.channel;

import android.content.Context;

import java.util.Map;
import java.util.TreeMap;

/**
 * The process's channels, keyed by an int. A link is offered to the channels in the order of their
 * keys, and goes to the first handler that takes it.
 */
public class ChannelRegistry {
  private static final ChannelRegistry INSTANCE = new ChannelRegistry();

  private final Map<Integer, Channel> channels = new TreeMap<>();

  public static ChannelRegistry getInstance() {
    return INSTANCE;
  }

  public synchronized void register(int key, Channel channel) {
    channels.put(key, channel);
  }

  public synchronized boolean route(Context context, String link) {
    for (Channel channel : channels.values()) {
      if (channel.handle(context, link)) {
        return true;
      }
    }
    return false;
  }
}
