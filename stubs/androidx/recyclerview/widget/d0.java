/*
 * Stand-in for androidx.recyclerview.widget.d0, an R8 name of the product's build that no published library
 * holds: the RecyclerView that the live room's lists extend, made from a layout.
 */
package androidx.recyclerview.widget;

import android.content.Context;
import android.util.AttributeSet;

public class d0 extends RecyclerView {
    public d0(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
