package com.dalveren.app.react.dagger2;

import com.dalveren.app.manager.FeatureToggleManager;

/**
 * The application component as the React host and the screens it serves see it.
 */
public interface ReactAppComponent {
    FeatureToggleManager featureFlags();

    com.dalveren.app.util.AppEventLogger appEventLogger();
}
