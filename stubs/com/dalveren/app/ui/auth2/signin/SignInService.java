/*
 * Stand-in for the account server's sign-in service, which can't be had here (sign-in services are
 * not rebuilt). It checks no password: each login id signs in as one account of its own, numbered
 * in the order the ids are first seen in this process, with the id kept under its type. A password
 * reset is only noted (no mail or message can be sent from here), and so are a password that is set and a
 * third-party account bound to an account.
 */
package com.dalveren.app.ui.auth2.signin;

import com.dalveren.app.data.viewmodel.UserLoginData;
import com.dalveren.plugins.accountfacade.data.model.UserInfo;

import java.util.HashMap;
import java.util.Map;

public final class SignInService {
    private static final Map<String, Long> userIds = new HashMap<>();
    private static final Map<String, UserLoginData.LoginIdType> resetRequests = new HashMap<>();
    private static final Map<String, String> passwords = new HashMap<>();
    private static final Map<String, Long> boundTokens = new HashMap<>();

    private SignInService() {
    }

    public static synchronized UserInfo signIn(UserLoginData.LoginIdType type, String loginId, String password) {
        Long userId = userIds.get(loginId);
        if (userId == null) {
            userId = (long) userIds.size() + 1;
            userIds.put(loginId, userId);
        }
        UserInfo user = new UserInfo();
        user.userId = userId;
        switch (type) {
            case EMAIL:
                user.email = loginId;
                break;
            case PHONE:
                user.phone = loginId;
                break;
            default:
                user.username = loginId;
        }
        return user;
    }

    public static synchronized void requestPasswordReset(UserLoginData.LoginIdType type, String loginId) {
        resetRequests.put(loginId, type);
    }

    /** Sets the password of the account that the credential (a reset token, a verification or a user id) names. */
    public static synchronized void setPassword(String credential, String password) {
        passwords.put(credential, password);
    }

    /** Binds the third-party account that the token stands for to the user's account. */
    public static synchronized void bindThirdPartyAccount(long userId, String token) {
        boundTokens.put(token, userId);
    }
}
