/*
 * Stand-in for an obfuscated class of a library no registry serves (androidx.emoji.a): an optional
 * listener, field s, told when a media SDK activity starts or finishes. Nothing sets it here.
 */
package androidx.emoji;

import android.app.Activity;

public class a {
    public static a s;

    public void onActivityStarted(Activity activity) {
    }

    public void onActivityFinishing(Activity activity) {
    }
}
