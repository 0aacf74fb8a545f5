/*
 * Lets DRE scripts show a popup dialog over their own page. showPopup parses the JSON parameters
 * on the calling thread. On the UI thread it then takes the activity in front and shows a
 * PopupDialog only if that activity displays the requesting page id. When the page ids do not
 * match, or the activity cannot host a DRE page, it rejects the promise. With the me-page
 * migration toggle on, a home screen whose selected me tab holds a DRE view also qualifies, as
 * checked by isHomeDRETabView and isCurrentPage.
 */
package com.dalveren.app.dre.instantmodule;

import android.app.Activity;

import com.facebook.react.bridge.UiThreadUtil;
import com.dalveren.app.application.ShopeeApplication;
import com.dalveren.app.dre.DreFeatureToggles;
import com.dalveren.app.dre.instantmodule.dialog.PopupDialog;
import com.dalveren.app.ui.home.HomeActivity;
import com.dalveren.app.ui.home.HomeTabController;
import com.dalveren.app.ui.home.MeTabView;
import com.dalveren.app.ui.home.dre.DRETabView;
import com.dalveren.app.ui.home.dre.DREView;
import com.dalveren.leego.DRERenderHost;
import com.dalveren.leego.annotation.InstantModuleComponent;
import com.dalveren.leego.js.core.engine.binding.DREPromise;
import com.dalveren.leego.js.core.instantmodule.DREDialogSpec;
import com.dalveren.leego.js.core.instantmodule.InstantModuleContext;
import com.dalveren.leego.js.core.instantmodule.PromiseResolver;
import com.dalveren.react.sdk.bridge.protocol.PopupData;
import com.dalveren.react.sdk.util.GsonHelper;

@InstantModuleComponent(DREDialogModule.MODULE_NAME)
public class DREDialogModule extends DREDialogSpec {

    /**
     * The annotation registers the module under this name, so scripts reach it by this name.
     */
    public static final String MODULE_NAME = "DREDialog";

    public DREDialogModule(InstantModuleContext coreContext) {
        super(coreContext);
    }

    @Override
    public void showPopup(double pageId, String params, DREPromise promise) {
        // Parsed before the thread switch; the runnable below captures the parsed data.
        PopupData popupData = GsonHelper.INSTANCE.fromJson(params, PopupData.class);
        UiThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The activity is read inside the runnable, so it is the one in front when the UI
                // thread runs, not when the call arrived.
                Activity currentActivity = ShopeeApplication.getInstance()
                        .appComponent
                        .activityTracker()
                        .getActivity();
                // Toggle on: either a DRE host activity or the home screen's me tab may show the
                // popup. Toggle off: only a DRE host activity may.
                if (DreFeatureToggles.INSTANCE.isFeatureOn("android_migrate_mepage_to_dre")) {
                    if (currentActivity instanceof DRERenderHost) {
                        // The script's double page id is compared as a number with the host's page
                        // id: 7.0 matches page 7, but 7.5 matches nothing.
                        if (((DRERenderHost) currentActivity).getDREPageId() == pageId) {
                            PopupDialog dialog = new PopupDialog(moduleContext);
                            // The id is cast to long for the dialog; the PromiseResolver lets the
                            // dialog settle the script promise.
                            dialog.show(currentActivity, (long)pageId, popupData, new PromiseResolver<>(promise));
                        } else {
                            promise.reject(new Exception(pageId + "is not CurrentActivity"));
                        }
                    } else if (isHomeDRETabView(currentActivity)) {
                        // Reached only when isHomeDRETabView is true, so a home activity that
                        // shows a different page id is rejected.
                        if (isCurrentPage(currentActivity, pageId)) {
                            PopupDialog dialog = new PopupDialog(moduleContext);
                            dialog.show(currentActivity, (long)pageId, popupData, new PromiseResolver<>(promise));
                        } else {
                            promise.reject(new Exception(pageId + "is not CurrentActivity"));
                        }
                    } else {
                        promise.reject(new Exception(pageId + "is not a DRE activity"));
                    }
                } else {
                    // Early returns give the same two rejections as the toggled path, without the
                    // home tab alternative.
                    if (!(currentActivity instanceof DRERenderHost)) {
                        promise.reject(new Exception(pageId + "is not a DRE activity"));
                        return;
                    }

                    if (((DRERenderHost)currentActivity).getDREPageId() != pageId) {
                        promise.reject(new Exception(pageId + "is not CurrentActivity"));
                        return;
                    }

                    PopupDialog dialog = new PopupDialog(moduleContext);
                    dialog.show(currentActivity, (long) pageId, popupData, new PromiseResolver<>(promise));
                }
            }
        });
    }

    /**
     * True only when the activity is a HomeActivity with a controller, its selected tab id is
     * "me", and that tab is a MeTabView that reports its DRE view as available.
     */
    private boolean isHomeDRETabView(Activity activity) {
        if (activity instanceof HomeActivity) {
            HomeActivity homeActivity = (HomeActivity) activity;
            HomeTabController tabController = homeActivity.getTabController();
            if (tabController != null && tabController.getCurrentTabId().equals("me")) {
                com.garena.android.uikit.tab.cell.TabCell tab = tabController.getTab("me");
                if (tab instanceof MeTabView
                        && ((MeTabView) tab).isDREViewAvailable()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Repeats the home tab check before casting, which covers the MeTabView cast. It requires the
     * me tab's inner view to be a DRETabView. A null DRE view gives false.
     */
    private boolean isCurrentPage(Activity activity, double pageId) {
        if (isHomeDRETabView(activity)) {
            MeTabView meTabView = (MeTabView) ((HomeActivity) activity).getTabController().getTab("me");
            DREView dreView = ((DRETabView) meTabView.getInnerView()).getDREView();
            return dreView != null && dreView.getDREPageId() == pageId;
        } else {
            return false;
        }
    }
}
