package androidx.biometric;

import android.widget.TextView;

import com.dalveren.sz.szwidget.roboto.RobotoTypefaces;

/**
 * Stand-in for an obfuscated helper of the product's build (no class of this name in androidx.biometric):
 * {@code f0(text)} writes a button's text in the medium Roboto face.
 */
public final class f0 {
    private f0() {
    }

    public static void f0(TextView textView) {
        textView.setTypeface(RobotoTypefaces.getTypeface(textView.getContext(), 3));
    }
}
