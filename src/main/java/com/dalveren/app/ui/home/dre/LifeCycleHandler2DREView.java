package com.dalveren.app.ui.home.dre;

import android.content.Intent;

import com.dalveren.leego.DREActivityDelegate;

import java.util.ArrayList;
import java.util.List;

/**
 * Hands the lifecycle of the screen that hosts a DREView to the view's page: results, pause and resume
 * (while the view is shown), stop, destroy, and the app going to and from the background.
 */
public class LifeCycleHandler2DREView {

    /** Told of the host screen's activity results. */
    public interface ActivityResultListener {
        void onActivityResult(int requestCode, int resultCode, Intent data);
    }

    public final List<ActivityResultListener> activityResultListeners = new ArrayList<>();

    private final DREView view;

    public LifeCycleHandler2DREView(DREView view) {
        this.view = view;
        activityResultListeners.add((requestCode, resultCode, data) ->
                delegate().onActivityResult(requestCode, resultCode, data));
    }

    public void onResumeCallback() {
        if (!view.isTabHidden) {
            delegate().onResume();
        }
    }

    public void onPauseCallback() {
        if (!view.isTabHidden) {
            delegate().onPause();
        }
    }

    public void onStopCallback() {
        delegate().onStop();
    }

    public void onDestroyCallback() {
        view.destroy();
    }

    public void onAppForeground() {
        delegate().onAppInForeground();
    }

    public void onAppBackground() {
        delegate().onAppInBackground();
    }

    private DREActivityDelegate delegate() {
        return view.getDreActivityDelegate();
    }
}
