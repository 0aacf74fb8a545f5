/*
 * Two no-argument callbacks marking where a trim starts and ends.
 */
package com.dalveren.sz.mediasdk.editpage.trim;

public interface TrimListener {
    void onTrimEnd();

    void onTrimStart();
}
