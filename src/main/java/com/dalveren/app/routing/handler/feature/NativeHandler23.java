package com.dalveren.app.routing.handler.feature;

import android.content.Context;

import com.dalveren.navigation.channel.ChannelHandler;

/**
 * Native route 23. The first commit names it only, not its page or link form, so it takes no link.
 */
public class NativeHandler23 implements ChannelHandler {
  @Override
  public boolean handle(Context context, String link) {
    return false;
  }
}
