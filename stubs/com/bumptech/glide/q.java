/*
 * Stand-in for the image library's request tracker (obfuscated com.bumptech.glide.q, which no
 * published Glide holds): one shared instance, q.a.a, whose listener a hears image requests as
 * they start and fail, and whose b holds a second listener the app may set. Both are unset here.
 */
package com.bumptech.glide;

public final class q {
    public static final class a {
        public static final q a = new q();
    }

    public volatile Listener a;
    public volatile Object b;

    public interface Listener {
        void onImageRequestPreLoading(String requestKey, String pageName);

        void onImagePreloadRequestPreLoading(String requestKey);

        void reportDownloadImageFailedEvent(String url, String message, Throwable throwable);
    }
}
