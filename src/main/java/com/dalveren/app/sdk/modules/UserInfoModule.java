/*
 * Answers the SDK's questions about the user by reading the user store's current UserInfo on each
 * call, so nothing is cached here. With no user, getUserInfo returns an empty UserInfoData and
 * isLoggedIn and hasPassword return false. userSession pairs the user id with the stored token,
 * and requestLoginNonce hands its answer to the callback exactly once, with no nonce unless
 * someone is logged in.
 */
package com.dalveren.app.sdk.modules;

import com.dalveren.addon.userinfo.proto.AccountInfo;
import com.dalveren.addon.userinfo.proto.NonceCallback;
import com.dalveren.addon.userinfo.proto.NonceResult;
import com.dalveren.addon.userinfo.proto.UserSession;
import com.dalveren.app.appuser.AppUserProvider;
import com.dalveren.app.application.ShopeeApplication;
import com.dalveren.app.data.store.TokenStore;
import com.dalveren.plugins.accountfacade.data.model.UserInfo;
import com.dalveren.sdk.modules.app.userinfo.UserInfoData;
import com.dalveren.sdk.modules.app.userinfo.UserInfoProvider;

import java.security.SecureRandom;

/**
 * The app's user-info provider for the SDK's plug-ins and its pages: the logged-in user from the
 * app's user store.
 */
public class UserInfoModule implements UserInfoProvider, AppUserProvider {
    /**
     * One SecureRandom serves every nonce request made through this instance.
     */
    private final SecureRandom random = new SecureRandom();

    private static UserInfo user() {
        return ShopeeApplication.getInstance().appComponent.userStore().getUserInfo();
    }

    public UserInfoData getUserInfo() {
        UserInfo user = user();
        UserInfoData data = new UserInfoData();
        if (user != null) {
            data.userId = user.getUserId();
            data.username = user.username;
        }
        return data;
    }

    @Override
    public boolean isLoggedIn() {
        UserInfo user = user();
        return user != null && user.isLoggedIn();
    }

    @Override
    public AccountInfo accountInfo() {
        UserInfo user = user();
        return new AccountInfo(user.getUserId(), user.username, user.getEmail(), user.phone, user.shopId, user.isSeller());
    }

    @Override
    public UserSession userSession() {
        // The token is passed only while isLoggedIn holds; otherwise the session carries null
        // beside the id.
        return new UserSession(getUserInfo().userId, isLoggedIn() ? TokenStore.getToken() : null);
    }

    @Override
    public boolean hasPassword() {
        UserInfo user = user();
        return user != null && user.hasPassword();
    }

    /** A one-time nonce (128 random bits, hex) for the logged-in user; none when nobody is. */
    @Override
    public void requestLoginNonce(NonceCallback callback) {
        if (!isLoggedIn()) {
            callback.onNonceResult(new NonceResult(NonceResult.NOT_LOGGED_IN, null));
            return;
        }
        // Sixteen bytes give 128 bits; each byte is formatted as two lowercase hex digits,
        // negative bytes included, so the nonce is always 32 characters, e.g. a byte of 10 gives
        // 0a.
        byte[] bytes = new byte[16];
        random.nextBytes(bytes);
        StringBuilder nonce = new StringBuilder();
        for (byte b : bytes) nonce.append(String.format("%02x", b));
        callback.onNonceResult(new NonceResult(0, nonce.toString()));
    }
}
