package com.dalveren.sz.ffmpeg;

/**
 * Loads a list of native libraries once, in order, and tells whether they all loaded. The list can
 * be changed until the first load.
 */
public final class LibraryLoader {
    private String[] libraries;
    private boolean loadAttempted;
    private boolean isAvailable;

    public LibraryLoader(String... libraries) {
        this.libraries = libraries;
    }

    public synchronized void setLibraries(String... libraries) {
        if (!loadAttempted) {
            this.libraries = libraries;
        }
    }

    public synchronized boolean isAvailable() {
        if (loadAttempted) {
            return isAvailable;
        }
        loadAttempted = true;
        try {
            for (String lib : libraries) {
                System.loadLibrary(lib);
            }
            isAvailable = true;
        } catch (UnsatisfiedLinkError e) {
            isAvailable = false;
        }
        return isAvailable;
    }
}
