/*
 * Supplies the bar's menu button: createView makes a Button that opens the held activity's options
 * menu, and the inherited isLeading of false makes ActionBar place it after the title.
 */
package com.dalveren.app.ui.actionbar;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.Button;

import com.dalveren.br.R;

/**
 * The bar's menu button: opens the screen's options menu.
 */
public class ActionBarMenuItem extends ActionBar.Action {
    private final Activity activity;

    public ActionBarMenuItem(Activity activity) {
        this.activity = activity;
    }

    /**
     * Each call builds a new button.
     */
    @Override
    public View createView(Context context) {
        Button button = new Button(context);
        button.setId(R.id.action_bar_menu);
        button.setText(R.string.action_bar_menu);
        button.setOnClickListener(v -> activity.openOptionsMenu());
        return button;
    }
}
