/*
 * Copies the url extra of the launching intent into the url field, and does so again whenever the
 * intent is replaced. IntentBuilder_ puts the url under the same extra key.
 */
package com.dalveren.app.ui.webview;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;

/**
 * Reads the "url" extra into url before the page is built; intent() starts the screen with it.
 */
public final class WebPageActivity_ extends WebPageActivity {
  public static final String URL_EXTRA = "url";

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // This must run before super.onCreate, which loads url at once. If the two lines were swapped,
    // url would still be null at that point and no page would load.
    injectExtras_();
    super.onCreate(savedInstanceState);
  }

  private void injectExtras_() {
    Bundle extras_ = getIntent().getExtras();
    if (extras_ != null && extras_.containsKey(URL_EXTRA)) {
      this.url = extras_.getString(URL_EXTRA);
    }
  }

  @Override
  public void setIntent(Intent newIntent) {
    super.setIntent(newIntent);
    // This only updates the url field. A page already shown is not reloaded.
    injectExtras_();
  }

  public static IntentBuilder_ intent(Context context) {
    return new IntentBuilder_(context);
  }

  public static class IntentBuilder_ extends ActivityIntentBuilder<IntentBuilder_> {
    public IntentBuilder_(Context context) {
      super(context, WebPageActivity_.class);
    }

    @Override
    public PostActivityStarter startForResult(int requestCode) {
      // Only an Activity can receive a result. Any other context starts the screen plainly, and
      // requestCode is ignored.
      if (context instanceof android.app.Activity) {
        ((android.app.Activity) context).startActivityForResult(intent, requestCode, lastOptions);
      } else {
        context.startActivity(intent, lastOptions);
      }
      return new PostActivityStarter(context);
    }

    public IntentBuilder_ url(String url) {
      return super.extra(URL_EXTRA, url);
    }
  }
}
