package com.dalveren.sz.ssztransport;

/**
 * The stream transport's HTTP data source, with whether its native library has been loaded. The
 * library is not part of this build, so it never is.
 */
public class SSZTransportHttpDataSource {
    private static volatile boolean isLoadSoWin;

    public static boolean isIsLoadSoWin() {
        return isLoadSoWin;
    }
}
