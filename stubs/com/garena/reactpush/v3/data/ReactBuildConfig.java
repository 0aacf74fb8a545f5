/*
 * Stand-in for the React push SDK's build settings (no published library holds it): the app's
 * bundle version and the screen's image scale.
 */
package com.garena.reactpush.v3.data;

public class ReactBuildConfig {
    public final String version;
    public final float ratio;

    public ReactBuildConfig(String version, float ratio) {
        this.version = version;
        this.ratio = ratio;
    }
}
