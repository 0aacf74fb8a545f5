/*
 * Carries a template's optional engine config across a Parcel. writeToParcel first writes a
 * presence flag, 1 or 0, and writes the real-time flag after it only when a config exists. The
 * creator reads in that same order, so a template that had no config comes back with a null config
 * rather than a default one.
 */
package com.dalveren.sz.mediasdk.data;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

/**
 * A template's configuration for the material library: its engine config, when the template has one.
 */
@Keep
public class SSZTemplateConfig implements Parcelable {

    public static final Parcelable.Creator<SSZTemplateConfig> CREATOR =
            new Parcelable.Creator<SSZTemplateConfig>() {
                @Override
                public SSZTemplateConfig createFromParcel(Parcel source) {
                    SSZTemplateConfig templateConfig = new SSZTemplateConfig();
                    // Example: a config with realTime true is written as 1 then 1 and read back as
                    // Config(true). A template with no config is written as a single 0, and the
                    // inner read is skipped.
                    if (source.readInt() == 1) {
                        templateConfig.config = new Config(source.readInt() == 1);
                    }
                    return templateConfig;
                }

                @Override
                public SSZTemplateConfig[] newArray(int size) {
                    return new SSZTemplateConfig[size];
                }
            };

    /** The engine config: whether the template renders in real time. */
    public static class Config {
        private final boolean realTime;

        public Config(boolean realTime) {
            this.realTime = realTime;
        }

        public boolean isRealTime() {
            return realTime;
        }
    }

    private Config config;

    public Config getConfig() {
        return config;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(config == null ? 0 : 1);
        if (config != null) {
            dest.writeInt(config.isRealTime() ? 1 : 0);
        }
    }
}
