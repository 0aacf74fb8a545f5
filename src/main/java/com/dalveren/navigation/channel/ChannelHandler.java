package com.dalveren.navigation.channel;

import android.content.Context;

/**
 * One route of a channel. It opens the link it takes and answers true, or answers false and leaves
 * the link to the next handler.
 */
public interface ChannelHandler {
  boolean handle(Context context, String link);
}
