package com.dalveren.livetechsdk.trackreport.util.ping;

import android.content.Context;

import java.net.InetAddress;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

/** Checks whether a stream server answers: true when the host is reachable within two seconds. */
public class PingNetHelper {
    private static final int TIMEOUT_MS = 2000;

    public static Observable<Boolean> ping(String host, Context context) {
        return Observable.fromCallable(() -> InetAddress.getByName(host).isReachable(TIMEOUT_MS))
                .subscribeOn(Schedulers.io());
    }
}
