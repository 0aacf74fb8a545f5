package com.dalveren.app.ui.auth2.ivs;

import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;

import com.dalveren.plugins.accountfacade.data.popdata.PopDataPayload;

/**
 * Hands a login's identity verification back to the login: the verification page's result (request
 * 1021) carries its signature, which goes back with RESULT_OK, with the verification's flow number
 * and the login method as the method; no result closes the proxy with RESULT_CANCELED.
 */
public class IvsLoginProxyActivity extends AppCompatActivity {
    protected int loginMethod;
    protected String ivsFlowNo;
    protected String ivsToken;

    protected void onIvsResult(PopDataPayload payload) {
        if (payload == null || payload.getValue() == null) {
            setResult(RESULT_CANCELED);
        } else {
            setResult(RESULT_OK, new Intent().putExtra("ivsSignature", payload.getValue())
                    .putExtra("ivsMethod", loginMethod).putExtra("ivsFlowNo", ivsFlowNo));
        }
        finish();
    }
}
