// Stand-in for an obfuscated helper (android.support.v4.media.b) that no published library holds:
// starts a StringBuilder with the given text; as an image target it takes the image ({@code u}), the
// placeholder ({@code A}) and the error image ({@code F}) of a request, and its release ({@code k}).
package android.support.v4.media;

import android.graphics.drawable.Drawable;

public abstract class b {
    public abstract void u(Object target, Object drawable);

    public abstract void A(Object target, Drawable placeHolder);

    public abstract void F(Object target, Drawable errorDrawable);

    public abstract void k();

    public static StringBuilder a(String s) {
        return new StringBuilder(s);
    }

    public static StringBuilder b(String s) {
        return new StringBuilder(s);
    }
}
