package com.dalveren.sz.mediasdk.ui.view.bottombar;

import android.content.Context;

import com.dalveren.br.R;

/** The album's bottom bar for a chat job: its button sends the selection. */
public class ChatBottomBarView extends BottomBarView {
    public ChatBottomBarView(Context context) {
        super(context);
        setNextTextRes(R.string.media_sdk_btn_send);
    }
}
