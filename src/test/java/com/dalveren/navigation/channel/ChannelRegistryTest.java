/*
 * Robolectric test of link routing through ChannelRegistry once the application has started. A web
 * link is expected to start WebPageActivity_, which loads that exact URL in the WebView placed as
 * the first child of the content view. A handler then added through ChannelRegistrar is expected
 * to take the same link, so no activity starts.
 */
package com.dalveren.navigation.channel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.dalveren.app.application.ChannelRegistrar;
import com.dalveren.app.ui.webview.WebPageActivity_;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ChannelRegistryTest {

  @Test
  public void afterTheLaunchAWebLinkOpensTheWebPageAndNativeHandlersComeFirst() {
    // The application's launch graph registered the channels.
    Application app = RuntimeEnvironment.getApplication();
    String link = "https://shop.example/buyer/payment/42";

    // route returns true when a channel handled the link, and the activity it started is then read
    // off the application's shadow.
    assertTrue(ChannelRegistry.getInstance().route(app, link));
    Intent started = shadowOf(app).getNextStartedActivity();
    assertEquals(WebPageActivity_.class.getName(), started.getComponent().getClassName());
    // Building the page from the started intent checks that the URL travels in that intent.
    WebPageActivity_ page = Robolectric.buildActivity(WebPageActivity_.class, started).setup().get();
    // The casts rely on the WebView being the first child of the content view.
    WebView webView = (WebView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
    assertEquals(link, shadowOf(webView).getLastLoadedUrl());

    // No route takes a React page link: the React page screen is not in the app.
    assertFalse(ChannelRegistry.getInstance().route(app, "rn/@shopee-rn/lucky-video/PRODUCT_SELECT_V2"));

    // A handler appended to the native channel (key 0) is asked before the web channel (key 3).
    List<String> taken = new ArrayList<>();
    ChannelRegistrar.registerNativeHandler((context, l) -> taken.add(l));
    // The link is the same as before, but this time the new handler takes it.
    assertTrue(ChannelRegistry.getInstance().route(app, link));
    assertEquals(Collections.singletonList(link), taken);
    // Null because the web channel never ran, so nothing was started.
    assertNull(shadowOf(app).getNextStartedActivity());
  }
}
