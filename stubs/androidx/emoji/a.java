/*
 * Stand-in for an obfuscated class of a library no registry serves (androidx.emoji.a): an optional
 * listener, field s, told when a media SDK activity starts or finishes. Nothing sets it here.
 * Its field q is a view's styleable attribute set.
 */
package androidx.emoji;

import android.app.Activity;

public class a {
    public static a s;
    /** The trimmer frame view's styleable: whether its frame strip is important for accessibility. */
    public static final int[] q = {android.R.attr.importantForAccessibility};

    public void onActivityStarted(Activity activity) {
    }

    public void onActivityFinishing(Activity activity) {
    }
}
