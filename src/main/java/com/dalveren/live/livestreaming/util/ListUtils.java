package com.dalveren.live.livestreaming.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.util.Collection;

import com.dalveren.live.livestreaming.audience.activity.AudienceBaseActivity;
import com.dalveren.live.livestreaming.audience.activity.AudienceHost;
import com.dalveren.live.livestreaming.base.delegate.DelegateHost;
import com.dalveren.live.livestreaming.feature.timer.LiveTimerOwner;

/** The list page that opened the live room, when the host app hands one in. */
public final class ListUtils {
    public static volatile DelegateHost delegateHost;

    private ListUtils() {
    }

    public static DelegateHost getDelegateHost() {
        return delegateHost;
    }

    /** The page a view's context belongs to, through its wrappers; null when there is none. */
    public static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    /** The viewers' room a view's context belongs to, else null. */
    public static AudienceBaseActivity getAudienceActivity(Context context) {
        Activity activity = findActivity(context);
        return activity instanceof AudienceBaseActivity ? (AudienceBaseActivity) activity : null;
    }

    /**
     * Whether a page closing from picture-in-picture leaves its task behind with other pages in it,
     * so that the task is to be brought back to the front.
     */
    public static boolean shouldRestoreTask(Activity activity) {
        return !activity.isTaskRoot();
    }

    /** Brings the page's task back to the front. */
    public static void restoreTask(Activity activity) {
        ActivityManager manager = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager != null) {
            manager.moveTaskToFront(activity.getTaskId(), 0);
        }
    }

    /** The page of a view's context that holds the room's shared clock; null when there is none. */
    public static LiveTimerOwner findTimerOwner(Context context) {
        Activity activity = findActivity(context);
        return activity instanceof LiveTimerOwner ? (LiveTimerOwner) activity : null;
    }

    /** Whether the page is missing, or finishing or gone. */
    public static boolean isActivityDestroyed(Activity activity) {
        return activity == null || activity.isFinishing() || activity.isDestroyed();
    }

    /** The tracking context of the viewers' room a view's context belongs to, from its params; null outside a room. */
    public static LivePageContext getLiveContext(Context context) {
        Activity activity = findActivity(context);
        return activity instanceof AudienceHost ? new LivePageContext(((AudienceHost) activity).getLiveParams()) : null;
    }

    /** Whether a price is missing, empty or zero. */
    public static boolean isEmptyPrice(String price) {
        if (price == null || price.trim().isEmpty()) {
            return true;
        }
        try {
            return Double.parseDouble(price.trim()) == 0;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /** Whether the room of a view's context lets its pages be swiped. */
    public static boolean isSwipeEnabled(Context context) {
        Activity activity = findActivity(context);
        return activity instanceof com.dalveren.live.livestreaming.audience.activity.AudienceHost
            && ((com.dalveren.live.livestreaming.audience.activity.AudienceHost) activity).isSwipeEnabled();
    }

    /** Whether the list is missing or has nothing in it. */
    public static boolean isEmpty(Collection<?> list) {
        return list == null || list.isEmpty();
    }

    /** Whether the text is missing or empty. */
    public static boolean isEmpty(String text) {
        return text == null || text.isEmpty();
    }

    /** Hides the soft keyboard that the view has open. */
    public static void hideSoftKeyboard(Context context, View view) {
        InputMethodManager manager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager != null && view != null) {
            manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /** The screen's orientation for the context: 1 portrait, 2 landscape. */
    public static int getOrientation(Context context) {
        return context.getResources().getConfiguration().orientation;
    }

    /** Whether the page is going or gone. */
    public static boolean isFinishing(Activity activity) {
        return activity == null || activity.isFinishing() || activity.isDestroyed();
    }

    /** The page as a viewer's live room, or null when it is another page. */
    public static com.dalveren.live.livestreaming.audience.activity.AudienceBaseActivity getAudienceActivity(Activity activity) {
        return activity instanceof com.dalveren.live.livestreaming.audience.activity.AudienceBaseActivity
                ? (com.dalveren.live.livestreaming.audience.activity.AudienceBaseActivity) activity : null;
    }
}
