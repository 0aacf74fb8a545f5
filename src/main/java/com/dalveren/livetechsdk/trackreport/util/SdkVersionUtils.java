package com.dalveren.livetechsdk.trackreport.util;

/**
 * Version of the player SDK of a type (0 TX, 1 SHOPEE, 2 AGORA, 3 MMCRTC, 4 MMC). None of these player
 * SDKs is part of this build, so none has a version to tell: the answer is empty.
 */
public class SdkVersionUtils {
    public static String getSdkVersionBySdkType(int sdkType) {
        return "";
    }
}
