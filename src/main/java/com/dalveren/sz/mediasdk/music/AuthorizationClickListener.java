package com.dalveren.sz.mediasdk.music;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.dalveren.sdk.ShopeeSdk;
import com.dalveren.sdk.modules.ui.navigator.NavigationPath;
import com.dalveren.sz.mediasdk.endpoint.EndpointConfigStore;

/**
 * Opens the music terms and conditions page of the protocol line through the app's navigator; its address is the
 * endpoint setting "music_terms_url" (none set, nothing opens).
 */
public class AuthorizationClickListener implements View.OnClickListener {
    private final SSZMediaMusicProtocol protocol;

    public AuthorizationClickListener(SSZMediaMusicProtocol protocol) {
        this.protocol = protocol;
    }

    @Override
    public void onClick(View view) {
        String url = EndpointConfigStore.getString("music_terms_url", "");
        if (TextUtils.isEmpty(url) || !(protocol.getContext() instanceof Activity)
                || ShopeeSdk.modules == null || ShopeeSdk.modules.navigator == null) {
            return;
        }
        ShopeeSdk.modules.navigator.push((Activity) protocol.getContext(), NavigationPath.fromUrl(url), null);
    }
}
