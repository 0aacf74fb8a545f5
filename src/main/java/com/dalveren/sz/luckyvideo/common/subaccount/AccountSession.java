package com.dalveren.sz.luckyvideo.common.subaccount;

import com.dalveren.plugins.accountfacade.data.model.UserInfo;

/** A business account's session: the account's user. */
public class AccountSession {
    public UserInfo userInfo;

    public UserInfo getUserInfo() {
        return userInfo;
    }
}
