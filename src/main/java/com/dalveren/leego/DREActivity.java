/*
 * Hosts a DRE page in an activity by inflating a layout that holds the render container, and
 * forwards lifecycle, result, intent, back and touch events to a DREActivityDelegate created in
 * onCreate. It also registers with ActivityStackManager for app foreground and background changes,
 * and passes them on only when the changed activity is this one. Host queries such as the
 * container, context and intent are answered here. Page id, context, code push result and skeleton
 * use are read back from the delegate.
 */
package com.dalveren.leego;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Pair;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.dalveren.leego.adapter.navigator.NavPage;
import com.dalveren.leego.adapter.navigator.impl.ActivityStackManager;
import com.dalveren.leego.adapter.navigator.impl.ForegroundBackgroundListener;
import com.dalveren.leego.context.DREContext;
import com.dalveren.leego.js.core.engine.JSValue;
import com.dalveren.leego.render.style.DRELayout;
import com.dalveren.leego.sdk.R;

public class DREActivity extends AppCompatActivity implements ForegroundBackgroundListener, DRERenderHost {

  public static final String TAG = "DREActivity";

  /**
   * When true, finish and onDestroy close the activity without calling the delegate's finish or
   * onDestroy.
   */
  public boolean shouldQuit;

  public DREActivityDelegate activityDelegate;
  public NavPage page;

  /**
   * Looked up from the inflated layout in onCreate and handed out by getDREContainer; null before
   * onCreate.
   */
  public DRELayout hmContainer;

  @Override
  public void finish() {
    // The delegate's finish runs before super.finish, so its work happens while the activity is
    // still open; with shouldQuit set, only super.finish runs.
    if (!shouldQuit) {
      if (activityDelegate != null) {
        activityDelegate.finish();
      }
    }
    super.finish();
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    if (activityDelegate != null) {
      activityDelegate.onActivityResult(requestCode, resultCode, data);
    }
  }

  @Override
  public void onAppInBackground(Activity activity) {
    // The activity passed in may be any tracked one, so the delegate is told only when it is this
    // activity.
    if (activity == this) {
      if (activityDelegate != null) {
        activityDelegate.onAppInBackground();
      }
    }
  }

  @Override
  public void onAppInForeground(Activity activity) {
    if (activity == this) {
      if (activityDelegate != null) {
        activityDelegate.onAppInForeground();
      }
    }
  }

  @Override
  public void onBackPressed() {
    // A true result means the delegate handled back, so the default back behaviour, which would
    // close the activity, is skipped.
    if (activityDelegate != null && activityDelegate.onBackPressed()) {
      return;
    }
    super.onBackPressed();
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // The delegate is built and its data loaded before super.onCreate. Its onCreate runs only
    // after the layout is set and hmContainer is found, so the container is ready if the delegate
    // asks for it then.
    activityDelegate = new DREActivityDelegate(this);
    activityDelegate.initData();

    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_hummer);
    hmContainer = findViewById(R.id.hummer_container);
    // Paired with the unregister call in onDestroy, which runs before the shouldQuit check so the
    // listener is removed in both cases.
    ActivityStackManager.getInstance().registerForegroundBackgroundListener(this);
    activityDelegate.onCreate(savedInstanceState);
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    ActivityStackManager.getInstance().unRegisterForegroundBackgroundListener(this);
    // With shouldQuit set, the delegate's onDestroy is not called.
    if (shouldQuit) {
      return;
    }
    if (activityDelegate != null) {
      activityDelegate.onDestroy();
    }
  }

  @Override
  public void onNewIntent(Intent intent) {
    super.onNewIntent(intent);
    if (activityDelegate != null) {
      activityDelegate.onNewIntent(intent);
    }
  }

  @Override
  public void onPause() {
    super.onPause();
    if (activityDelegate != null) {
      activityDelegate.onPause();
    }
  }

  @Override
  public void onResume() {
    super.onResume();
    if (activityDelegate != null) {
      activityDelegate.onResume();
    }
  }

  @Override
  public void onStart() {
    super.onStart();
    if (activityDelegate != null) {
      activityDelegate.onStart();
    }
  }

  @Override
  public void onStop() {
    super.onStop();
    if (activityDelegate != null) {
      activityDelegate.onStop();
    }
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    if (activityDelegate != null) {
      // The delegate sees each touch, but its result is ignored and the return value comes from
      // the default handling.
      activityDelegate.onTouchEvent(event);
    }
    return super.onTouchEvent(event);
  }

  public DREActivityDelegate getActivityDelegate() {
    return activityDelegate;
  }

  /**
   * This and the other reads that go straight to activityDelegate need onCreate to have set it.
   */
  public Pair<String, Boolean> getCodePushResult() {
    return activityDelegate.getCodePushResult();
  }

  @NonNull
  @Override
  public DRELayout getDREContainer() {
    return hmContainer;
  }

  public DREContext getDREContext() {
    return activityDelegate.getDREContext();
  }

  @Override
  public long getDREPageId() {
    return activityDelegate.getDREPageId();
  }

  @Override
  public Context getHostContext() {
    return this;
  }

  @Override
  public Intent getHostIntent() {
    return getIntent();
  }

  @Override
  public void initDRERegister(DREContext dreContext) {}

  @Override
  public boolean initDataInHost() {
    return true;
  }

  @Override
  public void onPageRenderFailed(@NonNull Exception exception) {}

  @Override
  public void onPageRenderSucceed(@NonNull DREContext dreContext, @NonNull JSValue jsValue) {}

  @Override
  public void setPageResult(int resultCode, Intent data) {
    setResult(resultCode, data);
  }

  @Override
  public boolean useSkeleton() {
    return activityDelegate.useSkeleton();
  }
}
