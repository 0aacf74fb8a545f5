package com.dalveren.shpssdk;

/**
 * One poll result handed to SPSCallback.pollResult and SPSResultCallback.result; the app reads
 * nothing from it, so it declares no members.
 */
public final class SPSType {
}
