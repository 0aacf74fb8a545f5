package com.dalveren.app.routing.handler;

import android.content.Context;

import com.dalveren.navigation.channel.ChannelHandler;

/**
 * The React Native route. The React page screen and its React host are not in the first commit, so
 * it takes no link.
 */
public class ReactNativeHandler implements ChannelHandler {
  @Override
  public boolean handle(Context context, String link) {
    return false;
  }
}
