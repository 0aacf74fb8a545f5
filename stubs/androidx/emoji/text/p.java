// Stand-in: an obfuscated static slot beside the emoji library (no class of this name in
// androidx.emoji); read by the media SDK's external disk-usage callback, unset here. b: a page about
// to be made again sets up the environment it is handed (a set-up step) first.
package androidx.emoji.text;

import android.app.Activity;

public class p {
    public static Object a;

    public static void b(Activity activity, Runnable environment) {
        if (activity != null && environment != null) {
            environment.run();
        }
    }
}
