package androidx.profileinstaller;

import android.view.View;

import com.dalveren.sz.mediasdk.editor.EditorEventDispatcher;
import com.dalveren.sz.mediasdk.ui.view.tool.SSZMediaToolPanel;

/**
 * Stand-in for an obfuscated merged task of the product's build (no such class in the profile
 * installer library), told apart by a case number: 3 tells the job how far the take page's shown
 * panel reaches over the record button (the button's top in the window less the panel's top, 0 at
 * least), as the event {@code event_panel_offset_did_change}.
 */
public final class a implements Runnable {
    private final Object a;
    private final View b;
    private final int c;
    private final int d;

    public a(Object a, View b, int c, int d) {
        this.a = a;
        this.b = b;
        this.c = c;
        this.d = d;
    }

    @Override
    public void run() {
        if (d == 3) {
            SSZMediaToolPanel panel = (SSZMediaToolPanel) a;
            int[] location = new int[2];
            b.getLocationInWindow(location);
            int offset = Math.max(0, c - location[1]);
            if (panel.toolWrapper != null) {
                EditorEventDispatcher.dispatch(panel.toolWrapper.getJobId(), "event_panel_offset_did_change", offset);
            }
        }
    }
}
