/*
 * Deprecated class whose only constructor is private, so it cannot be instantiated from outside.
 */
package com.dalveren.leego.renderv3.vaf.virtualview.core;

@Deprecated
public class DREViewCache {
    private static final String TAG = "VV-DREViewCache";
    private DREViewCache() {
    }


}
