/*
 * Broadcast receiver that turns connectivity-change broadcasts into a small network type code and
 * tells the listener only when that code differs from the last one reported. The active network
 * comes either through BinderProxy or straight from ConnectivityManager, as
 * SdkUtils.shouldUseBinderProxy decides. Any Throwable inside is swallowed, and each call is
 * bracketed by TraceMonitor begin and end.
 */
package com.dalveren.live.livestreaming.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.dalveren.app.asm.binder.BinderProxy;
import com.dalveren.chat.sdk.ui.util.SdkUtils;
import com.dalveren.monitor.trace.TraceMonitor;

import java.util.Objects;

public class NetworkStateReceiver extends BroadcastReceiver
{
    @Override
    public final void onReceive(Context context, Intent intent)
    {
        TraceMonitor.begin("onReceive", "com/dalveren/live/livestreaming/util/NetworkStateReceiver", "broadcast");
        try
        {
            // Other actions are ignored; Objects.equals also copes with a null action.
            if (Objects.equals(intent.getAction(), ConnectivityManager.CONNECTIVITY_ACTION))
            {
                ConnectivityManager manager = (ConnectivityManager)
                        context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);

                NetworkInfo info = null;
                if (SdkUtils.shouldUseBinderProxy())
                {
                    info = BinderProxy.getInstance().getActiveNetworkInfo(manager);
                }
                else
                {
                    info = manager.getActiveNetworkInfo();
                }

                // Starting at -1 means a disconnected network, a null info or any type other than
                // Wi-Fi or mobile (e.g. Ethernet) all report -1.
                int tempType = -1;

                if (null != info && info.isConnected())
                {
                    if (info.getType() == ConnectivityManager.TYPE_WIFI)
                    {
                        tempType = 1;
                    }
                    else if (info.getType() == ConnectivityManager.TYPE_MOBILE)
                    {
                        tempType = 2;
                    }
                }
                // The last type is updated only while a listener is set, so a change seen with no
                // listener is still reported once one is attached. A first broadcast with no
                // network gives -1, equal to the initial value, so nothing fires.
                if (null != listener && tempType != lastNetworkType)
                {
                    lastNetworkType = tempType;
                    listener.onNetworkTypeChanged(lastNetworkType);
                }
            }
        }
        catch (Throwable e)
        {
            //   ignore
        }
        // Sits after the catch, so end pairs with begin even when an error was swallowed.
        TraceMonitor.end("onReceive", "com/dalveren/live/livestreaming/util/NetworkStateReceiver", "broadcast");
    }

    public int lastNetworkType = -1;

    public OnNetworkChangeListener listener;

    public interface OnNetworkChangeListener
    {
        /**
         * @param networkType 当前的 networkType
         *                    -1 无网络或其它
         *                    1 WIFI
         *                    2 移动网络
         */
        void onNetworkTypeChanged(int networkType);
    }
}
