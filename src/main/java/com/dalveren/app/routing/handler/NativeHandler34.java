package com.dalveren.app.routing.handler;

import android.content.Context;

import com.dalveren.navigation.channel.ChannelHandler;

/**
 * Native route 34. The first commit names it only, not its page or link form, so it takes no link.
 */
public class NativeHandler34 implements ChannelHandler {
  @Override
  public boolean handle(Context context, String link) {
    return false;
  }
}
