/*
 * Stand-in for an obfuscated name that no library holds: the holder of the feature modules' split
 * installer (i_2), which installs a module's code and resources into an activity. The modules are
 * built into the app, so installing adds nothing. i: the same holder under the name the preview pages use,
 * whose language interface installs the app's language into an activity (nothing to add either).
 */
package androidx.appcompat;

import android.app.Activity;

public final class e {
    public static Features i_2 = new Features();
    public static Features i = i_2;

    public static final class Features {
        private final Installer installer = new Installer();

        public Installer getInstaller() {
            return installer;
        }

        public Installer getLanguageInterface() {
            return installer;
        }

        public Installer splitInstaller() {
            return installer;
        }

        public Installer getManager() {
            return installer;
        }

        public Installer getActivityInstaller() {
            return installer;
        }

        public Installer getSplitLoader() {
            return installer;
        }
    }

    public static final class Installer {
        public void installActivity(Activity activity) {
        }

        public void install(Activity activity) {
        }

        public void attach(Activity activity) {
        }
    }
}
