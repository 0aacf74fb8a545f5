/*
 * Stand-in for an obfuscated task of the media SDK (no file holds the class): h(paths) is queued on
 * bolts' background executor and deletes the files at the given paths.
 */
package com.dalveren.sz.mediasdk.mediautils.utils;

import java.io.File;
import java.util.List;
import java.util.concurrent.Callable;

public final class h implements Callable<Boolean> {
    private final List<String> paths;

    public h(List<String> paths) {
        this.paths = paths;
    }

    /** True when every file is gone afterwards. */
    @Override
    public Boolean call() {
        boolean allDeleted = true;
        for (String path : paths) {
            if (path == null || path.isEmpty()) continue;
            File file = new File(path);
            if (file.exists() && !file.delete()) allDeleted = false;
        }
        return allDeleted;
    }
}
