package com.dalveren.app.ui.webview;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The app's web page screen: shows the page of its "url" extra, following the page's own links in
 * place.
 */
public class WebPageActivity extends AppCompatActivity {
  protected String url;

  private WebView webView;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    webView = new WebView(this);
    webView.getSettings().setJavaScriptEnabled(true);
    webView.setWebViewClient(new WebViewClient());
    setContentView(webView);
    if (url != null) {
      webView.loadUrl(url);
    }
  }

  /** The URL of the page shown now (after the page's own links), or "" before one is loaded. */
  public String currentUrl() {
    String shown = webView == null ? null : webView.getUrl();
    return shown != null ? shown : url != null ? url : "";
  }
}
