package com.dalveren.sz.luckyvideo.common.subaccount;

import com.dalveren.plugins.accountfacade.data.model.UserInfo;

/** A business account's session: the account's user and its session token. */
public class AccountSession {
    public UserInfo userInfo;
    public Session session;
    public AccountInfo accountInfo;

    /** The account's sign-in session. */
    public static class Session {
        public String token;
    }

    /** The business account the session is for. */
    public static class AccountInfo {
        public String accountId;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }
}
