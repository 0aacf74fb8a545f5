/*
 * Hosts the notification folder screen and shows one of two pages, depending on whether a page id
 * was supplied. A non-empty pageId builds an ActionBoxView for that id; otherwise an
 * ActionBox2Page is built for actionType and a fallback event is logged. setupContent then uses a
 * feature toggle to choose which presenter receives the start, resume, pause and stop callbacks,
 * so those callbacks depend on setupContent having run first. Tracking params and the action bar
 * title come from the same pageId and actionType fields.
 */
package com.dalveren.app.ui.notification.actionbox;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.dalveren.app.activity.ActivityModule;
import com.dalveren.app.appuser.UserComponent;
import com.dalveren.app.data.store.noti.NotificationStore;
import com.dalveren.app.react.ReactManager;
import com.dalveren.app.react.dagger2.ReactAppComponent;
import com.dalveren.app.tracking.noti.actionbox.ActionBoxTrackingHelper;
import com.dalveren.app.ui.actionbar.ActionBar;
import com.dalveren.app.ui.actionbar.ActionBarBackButton;
import com.dalveren.app.ui.actionbar.ActionBarMenuItem;
import com.dalveren.app.ui.base.BaseActionBarActivity;
import com.dalveren.app.ui.home.HomeComponent;
import com.dalveren.app.ui.notification.ActionBoxPresenter;
import com.dalveren.app.ui.notification.ActionBoxPresenter2;
import com.dalveren.app.ui.notification.NotiActivityResultHandler;
import com.dalveren.app.ui.notification.NotiEventTracker;
import com.dalveren.app.ui.notification.PageLifecycleListener;
import com.dalveren.app.ui.notification.actionbox2.ActionBox2Page;
import com.dalveren.app.ui.notification.actionbox2.notifolder.NotiFolder;
import com.dalveren.app.ui.notification.actionbox2.notifolder.NotiFolderRegistry;
import com.dalveren.app.ui.notification.tracker.NotiFolderTracker;
import com.dalveren.app.manager.FeatureToggleManager;
import com.dalveren.app.util.PresenterProvider;
import com.dalveren.br.R;
import com.dalveren.impression.ImpressionTracker;

import java.util.Objects;

import dagger.Lazy;

public class ActionBoxActivity extends BaseActionBarActivity implements PresenterProvider {
    /**
     * Assigned only in setupContent, and every lifecycle override below dereferences it.
     */
    public PageLifecycleListener lifecycleListener;

    /**
     * Default folder type, kept when no "actionType" value replaces it.
     */
    public int actionType = 4;

    /**
     * A non-empty value selects the ActionBoxView path over ActionBox2Page in setupContent and
     * changes what getTrackingParams reports.
     */
    public String pageId;
    public HomeComponent presenter;
    public NotificationStore notiStore;

    /**
     * Resolved only on the ActionBox2Page path, when the fallback event is logged.
     */
    public Lazy<NotiEventTracker> fallbackTracker;

    /**
     * setupContent assigns only one of actionBoxView and actionBox2Page, and the other stays null.
     */
    public ActionBoxView actionBoxView;

    public ActionBox2Page actionBox2Page;

    public FeatureToggleManager featureGate;

    @Override
    public final String getScreenName() {
        return "notification_folder";
    }

    @Override
    public final Object getPresenter() {
        return presenter;
    }

    @Override
    public final JsonObject getTrackingParams() {
        // These start from actionType. For example, with the default 4 and no pageId, folder and
        // tab name both come from the helper's entries for 4.
        String folder1 = ActionBoxTrackingHelper.getFolder(actionType);
        String name = ActionBoxTrackingHelper.tabNames.get(actionType);
        // A page id replaces the actionType-based values, and pages listed in pagesWithoutTab
        // report an empty tab name.
        if (!TextUtils.isEmpty(pageId)) {
            folder1 = ActionBoxPresenter.getFolderName(pageId);

            if (NotiFolderTracker.pagesWithoutTab.contains(pageId)) {
                name = "";
            } else {
                name = ActionBoxPresenter.getTabName(pageId);
            }
        }
        JsonObject params = androidx.core.a.a("noti_folder", folder1, "noti_folder_tab", "none");
        // The tab name is added as a separate property beside the fixed folder-tab value "none".
        params.addProperty("noti_tab", name);
        return params;
    }

    @Override
    public final void initPresenter(UserComponent userComponent) {
        // The React app component must already exist, and requireNonNull throws
        // NullPointerException instead of building the component without it.
        ReactAppComponent appComponent = ReactManager.getInstance().appComponent;
        Objects.requireNonNull(appComponent);
        this.presenter = new HomeComponent(
            new ActivityModule(this),
            new com.dalveren.sz.mediasdk.ui.view.edit.sticker.StickerModule(),
            appComponent);
        // setupContent reads featureGate and fallbackTracker, which nothing in this class assigns,
        // so it depends on this injection having run first.
        this.presenter.inject(this);
    }

    @Override
    public final void setupContent(Bundle bundle) {
        if (!TextUtils.isEmpty(pageId)) {
            // A view built in code gets no framework onFinishInflate call, so it is called here
            // before the view is set as content.
            ActionBoxView actionboxview = actionBoxView = new ActionBoxView(this, pageId);
            actionboxview.onFinishInflate();
            setContent(actionBoxView);
        } else {
            ActionBox2Page actionbox2page = actionBox2Page = new ActionBox2Page(this, actionType);
            actionbox2page.onFinishInflate();
            setContent(actionBox2Page);

            // 6 is the mask of arguments left at their defaults
            NotiEventTracker.trackDefault(this.fallbackTracker.get(), "OLD_ACTION_PAGE_FALLBACK", null, 6);
        }
        // Both are passed to the presenter as they are, so it receives one page and one null.
        ActionBox2Page actionboxpage = actionBox2Page;
        ActionBoxView actionboxview1 = actionBoxView;
        // The feature toggle picks which handler follows the page lifecycle
        this.lifecycleListener =  this.featureGate.isEnabled("73f8492d255b5dc3a6f121afcf48407d72e27cecc3127845bba03d12f1b2f587", null)
                ?
                new ActionBoxPresenter2(actionboxpage, actionboxview1)
                :
                new ActionBoxPresenter(actionboxpage, actionboxview1);
        // Result code 0 is Activity.RESULT_CANCELED. The intent still carries pageId under
        // "ActionBoxActivity_PAGE_ID", and that value is null on the ActionBox2Page path when no
        // id was given.
        Intent intent = new Intent();
        intent.putExtra("ActionBoxActivity_PAGE_ID", pageId);
        setResult(0, intent);
    }

    @Override
    public final void setupActionBar(ActionBar.Config config) {
        // Falls back to the generic notifications title when the registry has no folder for
        // actionType.
        NotiFolder notiFolder = NotiFolderRegistry.INSTANCE.getFolder(actionType);
        int resId = notiFolder != null ? notiFolder.getTitleRes() : R.string.sp_notifications;
        config.setType(1);
        config.style = 0;
        config.titleRes = resId;
        config.addAction(new ActionBarBackButton(this));
        config.addAction(new ActionBarMenuItem(this));
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Results are forwarded only on the ActionBoxView path and only when its presenter has a
        // result handler; otherwise they are ignored.
        ActionBoxView actionboxview = actionBoxView;
        if (actionboxview != null) {
            NotiActivityResultHandler notiActivityResultHandler = actionboxview.getPresenter().resultHandler;
            if (notiActivityResultHandler != null) {
                notiActivityResultHandler.handleResult(intent);
            }
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Teardown here covers only the ActionBoxView presenter and its impression tracker, which
        // may be null.
        ActionBoxView actionBoxView = this.actionBoxView;
        if (actionBoxView != null) {
            actionBoxView.getPresenter().destroy();
            ImpressionTracker impressionTracker = actionBoxView.impressionTracker;
            if (impressionTracker != null) {
                impressionTracker.release();
            }
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Throws NullPointerException if setupContent has not assigned lifecycleListener.
        this.lifecycleListener.onPause();
    }

    @Override
    public final void onResume() {
        super.onResume();
        this.lifecycleListener.onResume();
    }

    @Override
    public final void onStart() {
        super.onStart();
        this.lifecycleListener.onStart();
    }

    @Override
    public final void onStop() {
        super.onStop();
        this.lifecycleListener.onStop();
    }
}
