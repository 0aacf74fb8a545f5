package com.dalveren.sz.mediasdk.mediautils.loader;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

import com.appsflyer.internal.interfaces.IAFz3z;
import com.dalveren.core.imageloader.ImageLoader;
import com.dalveren.core.imageloader.target.ImageViewTarget;
import com.dalveren.core.imageloader.target.Target;

import java.util.ArrayList;
import java.util.List;

/**
 * The media SDK's image loader: the app's loader once the SDK has one (null until then) and the
 * requests it keeps.
 */
public final class SSZMediaImageLoader {
    public static IAFz3z perfEntry;
    public static ImageLoader sImageLoader;
    public static final List<ImageRequestEntry> requestList = new ArrayList<>();

    private SSZMediaImageLoader() {
    }

    /** Forgets the pending requests. */
    public static void clearImageCache() {
        requestList.clear();
    }

    /** Lets the app's loader go, with the pending requests. */
    public static void releaseImageLoader() {
        sImageLoader = null;
        clearImageCache();
    }

    public static ImageLoaderRequest with(Context context) {
        return new ImageLoaderRequest(context);
    }

    public static boolean isActivityDestroyed(Context context) {
        Activity activity = activityOf(context);
        return activity != null && activity.isDestroyed();
    }

    /** Whether the target shows its image in a view of that context. */
    public static boolean belongsToContext(Context context, Target<?> target) {
        if (!(target instanceof ImageViewTarget)) {
            return false;
        }
        Activity activity = activityOf(((ImageViewTarget<?>) target).getView().getContext());
        return activity != null && activity == activityOf(context);
    }

    private static Activity activityOf(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
