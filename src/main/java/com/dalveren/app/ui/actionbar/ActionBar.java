package com.dalveren.app.ui.actionbar;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalveren.br.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's own action bar: the title that the screen's {@link Config} names, with its actions
 * (the back button before the title, the other actions after it).
 */
public class ActionBar extends LinearLayout {

    /** One button of the bar. */
    public abstract static class Action {
        public abstract View createView(Context context);

        /** Whether the action stands before the title. */
        public boolean isLeading() {
            return false;
        }
    }

    /** What the screen asks of its bar, filled in by its setupActionBar. */
    public static class Config {
        public int type;
        public int style;
        public int titleRes;
        public final List<Action> actions = new ArrayList<>();

        public void setType(int type) {
            this.type = type;
        }

        public void addAction(Action action) {
            actions.add(action);
        }
    }

    /** What a BaseActivity2 screen asks of its bar: its type, its title and its flags. */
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

    private final TextView titleView;

    public ActionBar(Context context, ActionBarConfig config) {
        this(context, new Config());
        titleView.setText(config.getTitle());
    }

    public ActionBar(Context context, Config config) {
        super(context);
        setId(R.id.action_bar_view);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setBackgroundColor(getResources().getColor(R.color.action_bar_background, null));
        titleView = new TextView(context);
        titleView.setId(R.id.action_bar_title);
        titleView.setTextSize(18);
        titleView.setTextColor(getResources().getColor(R.color.action_bar_text, null));
        if (config.titleRes != 0) {
            titleView.setText(config.titleRes);
        }
        for (Action action : config.actions) {
            if (action.isLeading()) {
                addView(action.createView(context));
            }
        }
        addView(titleView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        for (Action action : config.actions) {
            if (!action.isLeading()) {
                addView(action.createView(context));
            }
        }
    }

    public TextView getTitleView() {
        return titleView;
    }
}
