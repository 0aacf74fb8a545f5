/*
 * Applies the server's reply to an account-binding request to the local user. The handler parses
 * the bytes and hands them to BindAccountProcessor. On a zero errcode it applies the bind result,
 * merges the reply into the shared UserInfo, saves it and posts BIND_ACCOUNT_SUCCESS with a
 * BindAccountResult on the EventBus. Failures and onError instead dispatch BIND_ACCOUNT_ERROR on
 * the network bus. The parse method decodes the same way as a ResponseParser, returning the
 * request id paired with the response.
 */
package com.dalveren.app.network.response;

import android.text.TextUtils;
import android.util.Pair;

import com.garena.android.appkit.event.EventData;
import com.garena.android.appkit.event.EventDispatcher;
import com.dalveren.app.application.ApplicationHolder;
import com.dalveren.plugins.accountfacade.data.model.UserInfo;
import com.dalveren.app.data.store.AccountStore;
import com.dalveren.app.data.store.BindAccountStore;
import com.dalveren.app.helper.AccountHelper;
import com.dalveren.app.network.ProtocolRegistry;
import com.dalveren.app.network.protocol.ResponseParser;
import com.dalveren.app.network.response.error.ResponseError;
import com.dalveren.app.proto.convert.ProtoConverter;
import com.dalveren.app.ui.auth.bind.BindAccountResult;
import com.dalveren.app.util.EventBus;
import com.dalveren.protocol.action.ResponseCommon;

import java.io.IOException;

/**
 * 功能： 绑定账号的回包处理
 */

public class BindAccountResponseHandler extends BaseProcessor implements ResponseParser<ResponseCommon> {

    @Override
    public void onResponse(byte[] buffer, int len) throws IOException {
        ResponseCommon res = ProtocolRegistry.WIRE.parseFrom(buffer, 0, len, ResponseCommon.class);
        onResponseReceived(res.requestid);
        // Errcode is not checked here; the processor's checkResult does it.
        getProcessor().onSuccess(res);
    }

    private BindAccountProcessor getProcessor(){
        return ApplicationHolder.getInstance().getComponent().newBindAccountProcessor();
    }

    @Override
    public void onError(String requestId) {
        getProcessor().onError();
    }

    @Override
    public int getCmdId() {
        return 92;
    }

    @Override
    public Pair<String, ResponseCommon> parse(byte[] buffer) throws IOException {
        // Unlike onResponse, parse decodes the whole array, so buffer must hold exactly one
        // message.
        ResponseCommon res = ProtocolRegistry.WIRE.parseFrom(buffer, 0, buffer.length, ResponseCommon.class);
        return new Pair<>(res.requestid, res);
    }

    public static class BindAccountProcessor {
        private final AccountStore accountStore;
        private EventBus eventBus;
        private final BindAccountStore bindStore;
        private final UserInfo userInfo;

        public BindAccountProcessor(AccountStore accountStore, EventBus eventBus, UserInfo userInfo, BindAccountStore bindStore) {
            this.accountStore = accountStore;
            this.eventBus = eventBus;
            this.bindStore = bindStore;
            this.userInfo = userInfo;
        }

        public void onSuccess(ResponseCommon res) {
            if(!checkResult(res)) {
                return;
            }
            // This is captured before updateUserInfo changes userInfo; without it, a newly bound
            // email could not be told from one that was already there.
            boolean hadEmail = !TextUtils.isEmpty(userInfo.getEmail());
            AccountHelper.applyBindResult(res);
            ProtoConverter.updateUserInfo(res, userInfo);
            accountStore.save(userInfo);
            // This fires only when the email goes from empty to set. If an email existed already,
            // onEmailBound is not called, even if the email changed.
            if(!hadEmail && !TextUtils.isEmpty(userInfo.getEmail())) {
                bindStore.onEmailBound();
            }
            // The result carries the request id so a listener can match it to its own bind call.
            eventBus.post("BIND_ACCOUNT_SUCCESS", new BindAccountResult(res.requestid, userInfo));
        }

        private boolean checkResult(ResponseCommon res) {
            if(res.errcode.intValue() == 0) {
                return true;
            }
            onFailure(res);
            return false;
        }

        public void onFailure(ResponseCommon res) {
            EventDispatcher.dispatch("BIND_ACCOUNT_ERROR",
                    new EventData(new ResponseError(res.errcode.intValue(), res.err_message, res)),
                    EventDispatcher.BusType.NETWORK_BUS);
        }

        public void onError() {
            ResponseCommon.Builder res = new ResponseCommon.Builder();
            // A synthetic response with errcode -100 lets onError share the onFailure event.
            res.errcode = -100;
            onFailure(res.build());
        }
    }
}
