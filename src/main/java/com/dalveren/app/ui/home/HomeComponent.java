package com.dalveren.app.ui.home;

import com.dalveren.app.activity.ActivityModule;
import com.dalveren.app.application.AppComponent;
import com.dalveren.app.application.ShopeeApplication;
import com.dalveren.app.data.store.noti.NotificationStore;
import com.dalveren.app.react.dagger2.ReactAppComponent;
import com.dalveren.app.ui.home.dre.DREView;
import com.dalveren.app.ui.notification.NotiEventTracker;
import com.dalveren.app.ui.notification.actionbox.ActionBoxActivity;
import com.dalveren.sz.mediasdk.ui.view.edit.sticker.StickerModule;

import dagger.internal.DoubleCheck;

/**
 * The component of the screens under home (written by hand as Dagger would generate it): it
 * injects the notification screen, hands its pages the notification store, and is the injector of the
 * home screen's DRE views.
 */
public final class HomeComponent implements DREView.Injector {
    private final ActivityModule activityModule;
    private final ReactAppComponent appComponent;
    private NotificationStore notificationStore;

    public HomeComponent(ActivityModule activityModule, StickerModule stickerModule, ReactAppComponent appComponent) {
        this.activityModule = activityModule;
        this.appComponent = appComponent;
    }

    /** The app component the screens under home read their stores from (the launch's, an AppComponent). */
    public AppComponent getComponent() {
        return (AppComponent) appComponent;
    }

    public NotificationStore notificationStore() {
        if (notificationStore == null) {
            notificationStore = new NotificationStore(ShopeeApplication.get(activityModule.provideActivity()));
        }
        return notificationStore;
    }

    public void inject(ActionBoxActivity activity) {
        activity.notiStore = notificationStore();
        activity.fallbackTracker = DoubleCheck.lazy(NotiEventTracker::new);
        activity.featureGate = appComponent.featureFlags();
    }
}
