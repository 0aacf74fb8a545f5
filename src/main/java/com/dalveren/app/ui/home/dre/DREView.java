package com.dalveren.app.ui.home.dre;

import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.dalveren.leego.DREActivityDelegate;
import com.dalveren.leego.DRERenderHost;
import com.dalveren.leego.adapter.navigator.NavPage;
import com.dalveren.leego.context.DREContext;
import com.dalveren.leego.context.DREEngine;
import com.dalveren.leego.js.core.engine.JSValue;
import com.dalveren.leego.render.style.DRELayout;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * A DRE page shown inside a screen (a home tab, a home cell) rather than in an activity of its own: the
 * page "dre/<dreName>" with its pageKey and propsString, rendered by a DREActivityDelegate into this
 * view's DRE container once the view is first shown. Its host's lifecycle reaches the page through
 * lifeCycleHandler2DREView.
 */
public class DREView extends FrameLayout {

    /** Gives the view what it takes from its screen; the screen's component is one. */
    public interface Injector {
    }

    /** Told once whether the view's page rendered. */
    public interface Listener {
        void onDreInitResult(boolean isSuccess);
    }

    public final List<Listener> listeners = new ArrayList<>();

    /** The intent the page is read from: the NavPage under DREActivityDelegate.PAGE_MODEL. */
    public final Intent pageIntent;

    public boolean isTabHidden;

    /** Set while the app is in the background with this page shown. */
    public boolean recoverFromBackGround;

    private final DRELayout container;
    private final DreHost dreHost = new DreHost();
    private final DREActivityDelegate dreActivityDelegate = new DREActivityDelegate(dreHost);
    private final LifeCycleHandler2DREView lifeCycleHandler2DREView = new LifeCycleHandler2DREView(this);
    private boolean initResultSent;

    /** width and height, in dp, size the page's container; null fills the view. */
    public DREView(Context context, String dreName, String pageKey, String propsString, Injector injector,
                   Integer width, Integer height) {
        super(context);
        NavPage page = new NavPage();
        page.url = "dre/" + dreName;
        page.params = new LinkedHashMap<>();
        if (pageKey != null && !pageKey.isEmpty()) {
            page.params.put("pageKey", pageKey);
        }
        if (propsString != null) {
            page.params.put("propsString", propsString);
        }
        pageIntent = new Intent().putExtra(DREActivityDelegate.PAGE_MODEL, page);
        container = new DRELayout(context);
        float density = context.getResources().getDisplayMetrics().density;
        addView(container, new LayoutParams(
                width == null ? ViewGroup.LayoutParams.MATCH_PARENT : (int) (width * density),
                height == null ? ViewGroup.LayoutParams.MATCH_PARENT : (int) (height * density)));
    }

    public DREActivityDelegate getDreActivityDelegate() {
        return dreActivityDelegate;
    }

    public DreHost getDreHost() {
        return dreHost;
    }

    public LifeCycleHandler2DREView getLifeCycleHandler2DREView() {
        return lifeCycleHandler2DREView;
    }

    public long getDREPageId() {
        return dreActivityDelegate.getDREPageId();
    }

    /** Shows the page: renders it on the first show, else tells it that it appears again. */
    public void onShowView() {
        isTabHidden = false;
        if (dreActivityDelegate.mTabShouldInit) {
            dreActivityDelegate.tryInitializeTab();
        } else {
            startDre();
        }
    }

    /** The page appears again (its context starts and resumes). */
    public void startDre() {
        dreActivityDelegate.homePageAppear();
    }

    public void onHideView() {
        onTabHidden();
    }

    /** The page is hidden: its context pauses and stops. */
    public void onTabHidden() {
        isTabHidden = true;
        dreActivityDelegate.homePageDisappear();
    }

    /** The page rendered: one hidden meanwhile is told it disappeared. */
    public void onDreInitSuccess() {
        if (isTabHidden) {
            dreActivityDelegate.homePageDisappear();
        }
    }

    /** Emits the lifecycle event to the page's scripts, with the page's id. */
    public void sendLifeCycleEvent(String event) {
        DREEngine engine = engine();
        if (engine != null) {
            engine.callJsFunction("DREEventEmitter", "emit", event, getDREPageId());
        }
    }

    /** Emits the native event named by data to the page's scripts. */
    public void sendEvent2JSDREEventEmitter(String data) {
        DREEngine engine = engine();
        if (engine != null) {
            engine.callJsFunction("DREEventEmitter", "emit", data);
        }
    }

    public void onDestroy() {
        destroy();
    }

    /** The page's context goes, and the view is emptied. */
    public void destroy() {
        listeners.clear();
        dreActivityDelegate.onDestroy();
        container.removeAllViews();
    }

    private DREEngine engine() {
        DREContext context = dreActivityDelegate.getDREContext();
        return context != null ? context.getMEngine() : null;
    }

    private void sendInitResult(boolean isSuccess) {
        if (initResultSent) {
            return;
        }
        initResultSent = true;
        for (Listener listener : new ArrayList<>(listeners)) {
            listener.onDreInitResult(isSuccess);
        }
    }

    /** The page's host: this view's container, intent and screen. */
    public class DreHost implements DRERenderHost {

        public DREContext getDREContext() {
            return dreActivityDelegate.getDREContext();
        }

        /** The app came back with this page shown: the page appears again. */
        public void appActive() {
            dreActivityDelegate.homePageAppear();
        }

        /** The app went to the background with this page shown: the page disappears. */
        public void appEnterBackground() {
            dreActivityDelegate.homePageDisappear();
        }

        @NonNull
        @Override
        public DRELayout getDREContainer() {
            return container;
        }

        @Override
        public long getDREPageId() {
            return dreActivityDelegate.getDREPageId();
        }

        @Override
        public Intent getHostIntent() {
            return pageIntent;
        }

        @Override
        public Context getHostContext() {
            return getContext();
        }

        @Override
        public boolean useSkeleton() {
            return dreActivityDelegate.useSkeleton();
        }

        @Override
        public boolean initDataInHost() {
            return true;
        }

        @Override
        public void initDRERegister(@NonNull DREContext context) {
        }

        @Override
        public void onPageRenderSucceed(@NonNull DREContext hmContext, @NonNull JSValue jsPage) {
            sendInitResult(true);
        }

        @Override
        public void onPageRenderFailed(@NonNull Exception e) {
            sendInitResult(false);
        }

        /** A page in a view has no screen result to set. */
        @Override
        public void setPageResult(int resultCode, Intent data) {
        }
    }
}
