/*
 * Camera configuration modeled as an abstract base with two nested final subclasses, default and
 * custom, each exposed through a shared static INSTANCE and holding no fields.
 */
package com.dalveren.sz.mediasdk.camera.config;

import org.jetbrains.annotations.NotNull;

public abstract class CameraConfig {
    public static final class ConfigDefault extends CameraConfig {
        @NotNull
        public final static ConfigDefault INSTANCE = new ConfigDefault();
    }

    public static final class ConfigCustom extends CameraConfig {
        @NotNull
        public final static ConfigCustom INSTANCE = new ConfigCustom();
    }
}
