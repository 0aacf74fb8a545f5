package com.dalveren.app.ui.actionbar;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * The bar at the top of a BaseActivity2 screen: it shows the title its config gives.
 */
public class ActionBar extends FrameLayout {

    public ActionBar(Context context, ActionBarConfig config) {
        super(context);
        TextView title = new TextView(context);
        title.setText(config.getTitle());
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        title.setGravity(Gravity.CENTER_VERTICAL);
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        title.setPadding(padding, padding, padding, padding);
        addView(title);
    }

    /**
     * What a screen asks of its bar: its type, its title and its flags.
     */
    public static class ActionBarConfig {
        private int type;
        private String title;
        private int flags;

        public void setType(int type) {
            this.type = type;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public int getFlags() {
            return flags;
        }

        public void setFlags(int flags) {
            this.flags = flags;
        }
    }
}
