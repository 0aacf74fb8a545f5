package com.dalveren.app.ui.base;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.dalveren.app.application.ShopeeApplication;
import com.dalveren.app.appuser.UserComponent;
import com.dalveren.app.ui.actionbar.ActionBar;
import com.dalveren.app.util.tracker.TrackerManager;
import com.dalveren.br.R;
import com.google.gson.JsonObject;

/**
 * Base of the screens under the app's own action bar: the screen makes its presenter from the
 * user's component, describes its bar, then sets its content below the bar. Each time the screen
 * shows, its view is tracked under its screen name with its tracking parameters.
 */
public abstract class BaseActionBarActivity extends AppCompatActivity {
    private FrameLayout contentFrame;
    private ActionBar actionBar;

    public abstract String getScreenName();

    public abstract JsonObject getTrackingParams();

    public abstract void initPresenter(UserComponent userComponent);

    public abstract void setupContent(Bundle bundle);

    public abstract void setupActionBar(ActionBar.Config config);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initPresenter(ShopeeApplication.get(this).appUser);
        ActionBar.Config config = new ActionBar.Config();
        setupActionBar(config);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        actionBar = new ActionBar(this, config);
        root.addView(actionBar);
        contentFrame = new FrameLayout(this);
        contentFrame.setId(R.id.action_bar_content);
        root.addView(contentFrame, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        setContentView(root);
        setupContent(savedInstanceState);
    }

    /** Puts the screen's content below the action bar. */
    public void setContent(View view) {
        contentFrame.removeAllViews();
        contentFrame.addView(view);
    }

    public ActionBar getActionBarView() {
        return actionBar;
    }

    @Override
    protected void onResume() {
        super.onResume();
        TrackerManager.logger().log("view", getScreenName() + " " + getTrackingParams());
    }
}
