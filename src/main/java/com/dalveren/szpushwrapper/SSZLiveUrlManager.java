/*
 * Keeps its own copy of a URL list plus a cursor. Every method locks the instance, so moving the
 * cursor and reading the URL at it happen as one step.
 */
package com.dalveren.szpushwrapper;

import java.util.ArrayList;
import java.util.List;

/** The push URLs in order, with the one in use: the next and the previous wrap around the list. */
public class SSZLiveUrlManager {
    private final List<String> urlList = new ArrayList<>();
    private int currentIndex;

    public SSZLiveUrlManager(List<String> urlList) {
        updateUrlList(urlList);
    }

    public synchronized void updateUrlList(List<String> urlList) {
        this.urlList.clear();
        if (urlList != null) {
            this.urlList.addAll(urlList);
        }
        currentIndex = 0;
    }

    public synchronized String getNextUrl() {
        if (urlList.isEmpty()) {
            return null;
        }
        // Steps before reading: from index 2 of three URLs, (2 + 1) % 3 gives 0.
        currentIndex = (currentIndex + 1) % urlList.size();
        return urlList.get(currentIndex);
    }

    public synchronized String getLastUrl() {
        if (urlList.isEmpty()) {
            return null;
        }
        // Adding the size keeps the left side non-negative: from index 0 of three, (0 - 1 + 3) % 3
        // gives 2.
        currentIndex = (currentIndex - 1 + urlList.size()) % urlList.size();
        return urlList.get(currentIndex);
    }

    public synchronized int getCurrentIndex() {
        return currentIndex;
    }
}
