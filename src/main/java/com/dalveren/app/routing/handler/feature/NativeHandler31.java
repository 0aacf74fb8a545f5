package com.dalveren.app.routing.handler.feature;

import android.content.Context;

import com.dalveren.navigation.channel.ChannelHandler;

/**
 * Native route 31. The first commit names it only, not its page or link form, so it takes no link.
 */
public class NativeHandler31 implements ChannelHandler {
  @Override
  public boolean handle(Context context, String link) {
    return false;
  }
}
