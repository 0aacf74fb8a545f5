package com.dalveren.app.apple;

/**
 * What the Apple sign-in hands back: its authorization code and the account's email, when shared.
 */
public class SpaasAuthorizationResponse {
    public final String code;
    public final String email;

    public SpaasAuthorizationResponse(String code, String email) {
        this.code = code;
        this.email = email;
    }
}
