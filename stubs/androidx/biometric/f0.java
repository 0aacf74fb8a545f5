package androidx.biometric;

import android.widget.TextView;

import com.dalveren.sz.szwidget.roboto.RobotoTypefaces;

/**
 * Stand-in for an obfuscated helper of the product's build (no class of this name in androidx.biometric):
 * {@code f0(text)} writes a button's text in the medium Roboto face; {@code i0(id)}, {@code j0(id, args)} and {@code z(id)} are a text,
 * a formatted text and a colour of the app's resources.
 */
public final class f0 {
    private f0() {
    }

    public static void f0(TextView textView) {
        textView.setTypeface(RobotoTypefaces.getTypeface(textView.getContext(), 3));
    }

    /** The media SDK's text of the id (the app's resources). */
    public static String i0(int id) {
        return com.dalveren.live.livewrapper.LiveWrapperConstants.application.getString(id);
    }

    /** The media SDK's text of the id, formatted with args. */
    public static String j0(int id, Object[] args) {
        return com.dalveren.live.livewrapper.LiveWrapperConstants.application.getString(id, args);
    }

    /** The media SDK's colour of the id. */
    public static int z(int id) {
        return androidx.core.content.ContextCompat.getColor(com.dalveren.live.livewrapper.LiveWrapperConstants.application, id);
    }
}
