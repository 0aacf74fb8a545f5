/*
 * Opens a link whose scheme is http or https, in any letter case, in the web page screen and
 * returns true; any other scheme, or none, gets false.
 */
package com.dalveren.app.routing.handler;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.dalveren.app.ui.webview.WebPageActivity_;
import com.dalveren.navigation.channel.ChannelHandler;

/**
 * The web route: an http or https link opens in the app's web page screen.
 */
public class WebHandler implements ChannelHandler {
  @Override
  public boolean handle(Context context, String link) {
    String scheme = Uri.parse(link).getScheme();
    if (!"http".equalsIgnoreCase(scheme) && !"https".equalsIgnoreCase(scheme)) {
      return false;
    }
    WebPageActivity_.IntentBuilder_ builder = WebPageActivity_.intent(context).url(link);
    // A context that is not an activity has no task to join, so the screen is started in a new
    // one.
    if (!(context instanceof Activity)) {
      builder.flags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }
    builder.start();
    return true;
  }
}
