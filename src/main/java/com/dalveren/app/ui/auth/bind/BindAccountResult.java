package com.dalveren.app.ui.auth.bind;

import com.dalveren.plugins.accountfacade.data.model.UserInfo;

/**
 * The data of a successful bind: the request it answers and the updated user.
 */
public class BindAccountResult extends com.garena.android.appkit.event.EventData {
    public final String requestId;
    public final UserInfo userInfo;

    public BindAccountResult(String requestId, UserInfo userInfo) {
        super(userInfo);
        this.requestId = requestId;
        this.userInfo = userInfo;
    }
}
