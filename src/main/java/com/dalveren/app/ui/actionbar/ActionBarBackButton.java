/*
 * Supplies the bar's back button: ActionBar calls createView to get a Button whose click calls the
 * activity's onBackPressed, and isLeading places it before the title.
 */
package com.dalveren.app.ui.actionbar;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.Button;

import com.dalveren.br.R;

/**
 * The bar's back button: closes the screen as the system back key does.
 */
public class ActionBarBackButton extends ActionBar.Action {
    private final Activity activity;

    public ActionBarBackButton(Activity activity) {
        this.activity = activity;
    }

    @Override
    public View createView(Context context) {
        Button button = new Button(context);
        button.setId(R.id.action_bar_back);
        button.setText(R.string.action_bar_back);
        button.setOnClickListener(v -> activity.onBackPressed());
        return button;
    }

    @Override
    public boolean isLeading() {
        // True makes ActionBar add this view in its first pass, ahead of the title.
        return true;
    }
}
