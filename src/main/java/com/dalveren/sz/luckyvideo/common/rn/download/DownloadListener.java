/*
 * Empty interface; FileHelperModule passes an anonymous instance to DownloadTask.
 */
package com.dalveren.sz.luckyvideo.common.rn.download;

public interface DownloadListener {
}
