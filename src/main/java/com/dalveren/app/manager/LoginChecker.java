package com.dalveren.app.manager;

import com.dalveren.app.data.store.TokenStore;

/**
 * Whether a new connection must log the device in: it must when the user holds a session token.
 */
public class LoginChecker {
    public boolean shouldLogin() {
        return !TokenStore.getToken().isEmpty();
    }
}
