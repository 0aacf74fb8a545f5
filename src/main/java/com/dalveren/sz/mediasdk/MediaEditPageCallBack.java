package com.dalveren.sz.mediasdk;

/**
 * The older, deprecated listener of a media job's edit page, kept on the job for its pages.
 */
public interface MediaEditPageCallBack {
}
