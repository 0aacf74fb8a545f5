package com.dalveren.app.react;

import com.dalveren.app.react.dagger2.ReactAppComponent;

/**
 * Holds the React host's app component; it is set when the application builds its component.
 */
public class ReactManager {
    private static ReactManager instance;

    public ReactAppComponent appComponent;

    public static synchronized ReactManager getInstance() {
        if (instance == null) {
            instance = new ReactManager();
        }
        return instance;
    }
}
