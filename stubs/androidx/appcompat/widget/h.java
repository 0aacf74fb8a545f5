/*
 * Stand-in for an obfuscated R8-merged class of the product's build (androidx.appcompat.widget.h,
 * which no library holds): a decoder of hidden strings, whose F decodes nothing and answers its
 * argument as given; y tells whether the device's active network is a connected Wi-Fi one.
 */
package androidx.appcompat.widget;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public final class h {
    public static String F(String hidden) {
        return hidden;
    }

    public static boolean y(Context context) {
        if (context == null) {
            return false;
        }
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }
}
