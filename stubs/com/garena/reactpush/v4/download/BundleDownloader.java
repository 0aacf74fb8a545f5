/*
 * Stand-in for the React push SDK's bundle downloader (no published library holds it): only the
 * plugin info that its listeners are handed.
 */
package com.garena.reactpush.v4.download;

public class BundleDownloader {
    public static class PluginInfo {
    }
}
