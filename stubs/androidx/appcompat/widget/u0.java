package androidx.appcompat.widget;

import android.view.ViewGroup;

import com.dalveren.sz.mediasdk.ui.view.edit.MediaPickMediaEditView;

/**
 * Stand-in for androidx.appcompat.widget.u0, a name that no published library holds (an R8 merged
 * lambda class), one case: 24, after the one-media edit view's layout, the shadow under its bottom
 * bar reaches up to the bar's menu row.
 */
public final class u0 implements Runnable {
    private final Object target;
    private final int type;

    public u0(Object target, int type) {
        this.target = target;
        this.type = type;
    }

    @Override
    public void run() {
        if (type == 24) {
            MediaPickMediaEditView view = (MediaPickMediaEditView) target;
            ViewGroup.LayoutParams params = view.bottomShadow.getLayoutParams();
            int distance = view.bottomBar.getDistance();
            if (params != null && params.height != distance) {
                params.height = distance;
                view.bottomShadow.setLayoutParams(params);
            }
        }
    }
}
