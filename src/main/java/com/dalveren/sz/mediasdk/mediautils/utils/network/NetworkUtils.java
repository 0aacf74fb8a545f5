/*
 * Reads the device's active network through ConnectivityManager, sorts it into a coarse
 * NetworkType, and derives yes/no connectivity checks from that type. getDefaultNetworkInfo
 * fetches the manager from AppContextHolder.appContext and hands it to getNetworkInfo.
 * getNetworkType maps that result, isNetworkAvailable and isWifiConnected compare against the
 * mapped type, and isConnected reads NetworkInfo directly. Each method first asks the perfEntry
 * gate, which can return a ready result and skip the rest. The static listeners list is shared
 * state: callers add to it, and networkReceiver calls every entry on each broadcast it handles.
 */
package com.dalveren.sz.mediasdk.mediautils.utils.network;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import androidx.annotation.Keep;

import com.appsflyer.internal.interfaces.IAFz3z;
import com.appsflyer.internal.model.AFz2aModel;
import com.dalveren.app.asm.binder.BinderHook;
import com.dalveren.app.asm.binder.BinderProxy;
import com.dalveren.monitor.trace.TraceLogger;
import com.dalveren.perf.ShPerfA;
import com.dalveren.perf.ShPerfB;
import com.dalveren.perf.ShPerfC;
import com.dalveren.sz.mediasdk.mediautils.base.AppContextHolder;

import java.util.ArrayList;

/**
 * All members are static, so perfEntry and listeners are shared by every caller in the process.
 */
@SuppressLint("DefaultLocale")
public final class NetworkUtils {

    public static IAFz3z perfEntry;

    /**
     * Plain ArrayList with no locking that onReceive iterates directly, so adding or removing a
     * listener during that loop raises ConcurrentModificationException.
     */
    public static final ArrayList<NetworkChangeListener> listeners = new ArrayList<>();

    @Keep
    public enum NetworkType {
        /** 网络类型 */
        NETWORK_WIFI("wifi"),
        NETWORK_4G("4G"),
        NETWORK_3G("3G"),
        NETWORK_2G("2G"),
        NETWORK_UNKNOWN("unknown"),
        NETWORK_NO("no");

        public static IAFz3z perfEntry;

        /**
         * Short label per constant, for example "4G" for NETWORK_4G.
         */
        private String name;
        private NetworkType(String name) {
            this.name = name;
        }

    }

    /**
     * Returns the manager's active network, or null when there is none. When
     * BinderHook.isEnabled() is true, the query goes through BinderProxy instead of calling the
     * manager directly.
     */
    public static NetworkInfo getNetworkInfo(ConnectivityManager systemService) {
        if (perfEntry != null) {
            // Slot 0 of the returned array says whether a result was supplied and slot 1 holds it;
            // the same pattern recurs in the methods below.
            Object[] objects = ShPerfB.perf(new Object[]{systemService}, null, perfEntry, true, 569668, new Class[]{ConnectivityManager.class}, NetworkInfo.class);
            if ((boolean) objects[0]) {
                return (NetworkInfo) objects[1];
            }
        }
        if (BinderHook.isEnabled()) {
            return BinderProxy.getInstance().getActiveNetworkInfo(systemService);
        } else {
            return systemService.getActiveNetworkInfo();
        }
    }

    /**
     * @return
     * 获取网络信息，有可能为Null
     */
    public static NetworkInfo getDefaultNetworkInfo() {
        if (perfEntry != null) {
            Object[] objects = ShPerfB.perf(new Object[]{}, null, perfEntry, true, 4, new Class[]{}, NetworkInfo.class);
            if ((boolean) objects[0]) {
                return (NetworkInfo) objects[1];
            }
        }
        // Stays null if anything throws, for example when appContext is not yet set, so callers
        // must handle null.
        NetworkInfo networkInfo = null;
        try {
            ConnectivityManager systemService = (ConnectivityManager) AppContextHolder.appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
            networkInfo = getNetworkInfo(systemService);
        } catch (Exception e) {
        }
        return networkInfo;
    }

    /**
     * 获取当前网络类型
     * @return
     */
    public static NetworkType getNetworkType() {
        if (ShPerfC.checkNotNull(perfEntry) && ShPerfC.on(new Object[]{}, null, perfEntry, true, 5, new Class[]{}, NetworkType.class))
            return (NetworkType) ShPerfC.perf(new Object[]{}, null, perfEntry, true, 5, new Class[]{}, NetworkType.class);
        // Starting value, which stays NETWORK_NO when the info is null or reports not available.
        NetworkType newtworkType = NetworkType.NETWORK_NO;
        NetworkInfo info = getDefaultNetworkInfo();
        if (info != null && info.isAvailable()) {
            if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                newtworkType = NetworkType.NETWORK_WIFI;
            } else if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
                // Mobile subtype codes are bucketed by generation, with IWLAN counted alongside
                // LTE as 4G.
                switch (info.getSubtype()) {
                    case TelephonyManager.NETWORK_TYPE_GPRS:
                    case TelephonyManager.NETWORK_TYPE_CDMA:
                    case TelephonyManager.NETWORK_TYPE_EDGE:
                    case TelephonyManager.NETWORK_TYPE_1xRTT:
                    case TelephonyManager.NETWORK_TYPE_IDEN:
                    case TelephonyManager.NETWORK_TYPE_GSM:
                        newtworkType = NetworkType.NETWORK_2G;
                        break;
                    case TelephonyManager.NETWORK_TYPE_HSPA:
                    case TelephonyManager.NETWORK_TYPE_HSUPA:
                    case TelephonyManager.NETWORK_TYPE_HSDPA:
                    case TelephonyManager.NETWORK_TYPE_HSPAP:
                    case TelephonyManager.NETWORK_TYPE_EVDO_0:
                    case TelephonyManager.NETWORK_TYPE_EVDO_A:
                    case TelephonyManager.NETWORK_TYPE_UMTS:
                    case TelephonyManager.NETWORK_TYPE_EVDO_B:
                    case TelephonyManager.NETWORK_TYPE_EHRPD:
                    case TelephonyManager.NETWORK_TYPE_TD_SCDMA:
                        newtworkType = NetworkType.NETWORK_3G;
                        break;
                    case TelephonyManager.NETWORK_TYPE_LTE:
                    case TelephonyManager.NETWORK_TYPE_IWLAN:
                        newtworkType = NetworkType.NETWORK_4G;
                        break;
                    // Codes not listed fall back to the subtype name: "WCDMA" gives NETWORK_3G,
                    // and any unlisted name gives NETWORK_UNKNOWN.
                    default:
                        String subtypeName = info.getSubtypeName();
                        if (subtypeName.equalsIgnoreCase("TD-SCDMA")
                                || subtypeName.equalsIgnoreCase("WCDMA")
                                || subtypeName.equalsIgnoreCase("CDMA2000")) {
                            newtworkType = NetworkType.NETWORK_3G;
                        } else {
                            newtworkType = NetworkType.NETWORK_UNKNOWN;
                        }
                        break;
                }
            } else {
                // Transports other than Wi-Fi and mobile, such as ethernet, are available but
                // unclassified.
                newtworkType = NetworkType.NETWORK_UNKNOWN;
            }
        }
        return newtworkType;
    }

    /**
     * 判断网络是否连接
     *
     */
    public static boolean isConnected() {
        // ShPerfA.perf is called even when perfEntry is null, and its on flag decides whether its
        // result is used.
        AFz2aModel perf = ShPerfA.perf(new Object[]{}, null, perfEntry, true, 6, new Class[]{}, boolean.class);
        if (perf.on) return (boolean) perf.result;
        NetworkInfo networkInfo = getDefaultNetworkInfo();
        // getNetworkType tests isAvailable, but this requires an established connection. So while
        // a network is still connecting, isNetworkAvailable can be true and this false.
        return networkInfo != null && networkInfo.isConnected();
    }

    /**
     * 检查网络是否可用
     *
     * @return
     */
    public static boolean isNetworkAvailable() {
        if (perfEntry != null) {
            Object[] objects = ShPerfB.perf(new Object[]{}, null, perfEntry, true, 7, new Class[]{}, boolean.class);
            if ((boolean) objects[0]) {
                return (boolean) objects[1];
            }
        }
        // NETWORK_UNKNOWN counts as available; only NETWORK_NO gives false.
        return getNetworkType() != NetworkType.NETWORK_NO && true;
    }

    /**
     * Wifi is connected
     *
     * @return true wifi connected
     */
    public static boolean isWifiConnected() {
        if (ShPerfC.checkNotNull(perfEntry) && ShPerfC.on(new Object[]{}, null, perfEntry, true, 8, new Class[]{}, boolean.class))
            return (boolean) ShPerfC.perf(new Object[]{}, null, perfEntry, true, 8, new Class[]{}, boolean.class);
        return getNetworkType() == NetworkType.NETWORK_WIFI && true;
    }

    /**
     * Notifies all listeners, in list order, for each broadcast it receives except the initial
     * sticky one. The TraceLogger enter and exit calls bracket both branches.
     */
    public static final BroadcastReceiver networkReceiver = new BroadcastReceiver() {
        public static IAFz3z perfEntry;


        @Override
        public void onReceive(Context context, Intent intent) {
            if (perfEntry != null && (boolean)ShPerfB.perf(new Object[]{context,intent}, this, perfEntry, false, 1, new Class[]{Context.class,Intent.class}, void.class)[0])
                return;
            TraceLogger.enter("onReceive", "com/dalveren/sz/mediasdk/mediautils/utils/network/NetworkUtils$1", "broadcast");
            // A sticky broadcast is replayed when the receiver is registered and describes the
            // current state rather than a change, so listeners are not called for it.
            if (isInitialStickyBroadcast()) {
                TraceLogger.exit("onReceive", "com/dalveren/sz/mediasdk/mediautils/utils/network/NetworkUtils$1", "broadcast");
            } else {
                for (NetworkChangeListener listener:listeners) {
                    listener.onNetworkChanged();
                }
                TraceLogger.exit("onReceive", "com/dalveren/sz/mediasdk/mediautils/utils/network/NetworkUtils$1", "broadcast");
            }
        }
    };

    /**
     * The callback carries no data, so a listener that needs the new state reads it through this
     * class's methods.
     */
    public interface NetworkChangeListener {
        void onNetworkChanged();
    }
}
