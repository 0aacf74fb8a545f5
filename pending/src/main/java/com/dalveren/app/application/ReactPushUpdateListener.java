/*
 * On a manifest update that is non-null and non-empty, passes a lambda to org.a.a.a_2.a that
 * reloads HttpConfig and then refreshes the feature toggle manager.
 */
package com.dalveren.app.application;

import com.garena.reactpush.data.Manifest;
import com.garena.reactpush.listener.ManifestListener;

public abstract class ReactPushUpdateListener implements ManifestListener {

  @Override
  public void onManifestUpdated(Manifest manifest) {
    // A null or empty manifest is ignored and nothing is reloaded.
    if (manifest != null && !manifest.isEmpty()) {
      org.a.a.a_2.a(
          () -> {
            refreshFeatureToggles();
          });
    }
  }

  private static void refreshFeatureToggles() {
    com.dalveren.app.network.http.config.HttpConfig.reload();
    ApplicationHolder
        .get()
        .component()
        .featureToggleManager()
        .refresh();
  }
}
