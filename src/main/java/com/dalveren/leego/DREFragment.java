/*
 * Shows a DRE page inside a fragment, reading its NavPage from the arguments and rendering it into
 * a DRELayout built in code. onAttach keeps the context, and onCreate initialises the SDK with it,
 * creates the delegate and reads the page. onCreateView takes the page's asset from the engine
 * pool or fetches it, then has the delegate initialise and render it. Lifecycle callbacks from
 * onStart to onDestroy are forwarded to the delegate, and a destroyed flag stops a late fetch from
 * rendering.
 */
package com.dalveren.leego;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.dalveren.leego.adapter.navigator.NavPage;
import com.dalveren.leego.adapter.packagermanager.model.DREAsset;
import com.dalveren.leego.context.DREContext;
import com.dalveren.leego.js.core.engine.JSValue;
import com.dalveren.leego.packagemanager.DREAssetManager;
import com.dalveren.leego.pool.DREEnginePool;
import com.dalveren.leego.render.style.DRELayout;
import com.dalveren.leego.render.utility.FocusUtil;

public class DREFragment extends Fragment implements DRERenderHost {

  public DREActivityDelegate activityDelegate;
  public NavPage page;

  public DRELayout hmContainer;
  public Context context;

  /** Set once the fragment is destroyed, so that a bundle fetched later makes no context. */
  private volatile boolean destroyed;

  /**
   * Returns null when the fragment has no arguments or no page under the PAGE_MODEL key.
   */
  public NavPage getPageInfo() {
    if (getArguments() == null) {
      return null;
    }
    return (NavPage) getArguments().getSerializable("PAGE_MODEL");
  }

  public void initView() {
    hmContainer = new DRELayout(context);
    hmContainer.setOnTouchListener(
        (v, event) -> {
          // Clears focus when a touch starts and returns false, so the event is not consumed and
          // the layout handles it as usual.
          if (event.getAction() == MotionEvent.ACTION_DOWN) {
            FocusUtil.clearFocus(context);
          }
          return false;
        });
  }

  @Override
  public void onAttach(@NonNull Context context) {
    super.onAttach(context);
    this.context = context;
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Uses the context stored by onAttach, which the fragment lifecycle runs before onCreate.
    DynamicRenderingEngineSDK.init(context);
    activityDelegate = new DREActivityDelegate(this);
    initData();
  }

  @Override
  public View onCreateView(
      LayoutInflater inflater,
      @Nullable ViewGroup container,
      @Nullable Bundle savedInstanceState) {

    initView();

    // With no page or an empty url, the failure hook runs, a toast is shown and the empty
    // container is returned, so nothing is rendered.
    if (page == null || TextUtils.isEmpty(page.url)) {
      onPageRenderFailed(new RuntimeException("page url is empty"));
      Toast.makeText(context, "page url is empty", Toast.LENGTH_SHORT).show();
      return hmContainer;
    }

    DREAsset asset = DREEnginePool.INSTANCE.getAsset(page.getModuleName());
    // A pooled asset renders at once; otherwise the fetch callback runs the same init-then-render
    // order later.
    if (asset != null) {
      initHummer(asset);
      renderHummer(asset);
    } else {
      DREAssetManager.INSTANCE.fetchAsset(
          page.getModuleName(),
          true,
          dreAsset -> {
            // The fragment may be gone by the time the asset arrives; onDestroy sets this flag,
            // and rendering is skipped.
            if (destroyed) {
              return null;
            }
            initHummer(dreAsset);
            renderHummer(dreAsset);
            return null;
          });
    }

    return hmContainer;
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    destroyed = true;
    if (activityDelegate != null) {
      activityDelegate.onDestroy();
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
  public void setPageResult(int resultCode, Intent data) {
    // The result goes to the hosting activity and is dropped if the fragment is not attached.
    Activity parent = getActivity();
    if (parent != null) {
      parent.setResult(resultCode, data);
    }
  }

  @NonNull
  @Override
  public DRELayout getDREContainer() {
    return hmContainer;
  }

  @Override
  public long getDREPageId() {
    return activityDelegate.getDREPageId();
  }

  @Override
  public Context getHostContext() {
    return getContext();
  }

  @Override
  public Intent getHostIntent() {
    // A fragment has no intent of its own; the page comes from the arguments instead.
    return null;
  }

  public String getNamespace() {
    // Same value as DREConfig.NAMESPACE_DEFAULT.
    return "_HUMMER_SDK_NAMESPACE_DEFAULT_";
  }

  @Override
  public void initDRERegister(@NonNull DREContext dreContext) {}

  public void initData() {
    page = getPageInfo();
  }

  @Override
  public boolean initDataInHost() {
    return true;
  }

  public void initHummer(DREAsset asset) {
    activityDelegate.initHummer(asset);
  }

  public void initHummerRegister(DREContext dreContext) {}

  @Override
  public void onPageRenderFailed(@NonNull Exception exception) {}

  @Override
  public void onPageRenderSucceed(@NonNull DREContext dreContext, @NonNull JSValue jsValue) {}

  public void renderHummer(DREAsset asset) {
    activityDelegate.renderHummer(asset);
  }

  @Override
  public boolean useSkeleton() {
    return false;
  }
}
