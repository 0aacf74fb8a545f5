// Stand-in: an R8 name of AndroidX core's ImageViewCompat (no published library holds it), written
// from its callers: a(view, tint) sets the image's tint (null: none).
package androidx.core.widget;

import android.content.res.ColorStateList;
import android.widget.ImageView;

public class h {
    public static void a(ImageView view, ColorStateList tint) {
        ImageViewCompat.setImageTintList(view, tint);
    }
}
