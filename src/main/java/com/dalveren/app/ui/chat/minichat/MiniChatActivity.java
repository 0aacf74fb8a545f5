package com.dalveren.app.ui.chat.minichat;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.dalveren.app.data.viewmodel.UserData;
import com.dalveren.app.data.viewmodel.chat.ChatIntention;
import com.dalveren.app.ui.chat.ChatJumpType;
import com.dalveren.br.R;

/**
 * The mini chat window with one user, opened with the user's id and data in its extras: its
 * header shows the user's username and its close button closes the window. The chat's messages
 * and send path belong to the chat SDK, which the first commit lacks; so nothing here starts the
 * image picker (request 4) or the pages of requests 331 and 6271 yet.
 */
public class MiniChatActivity extends AppCompatActivity implements MiniChatHeaderView.Callback {
    protected long toUserId;
    protected int entryPoint;
    protected ChatIntention intention;
    protected boolean autoSend;
    protected ChatJumpType jumpType;
    protected String highlightKeywordMessage;
    protected boolean shouldUseFriendUsername;
    protected String pubId;
    protected String pubContextId;
    protected boolean fromPN;
    protected UserData toUserData;
    protected boolean fromShortcut;

    protected MiniChatHeaderView header;

    /** A page opened for request 331 came back: the header shows the user again. */
    protected final ResultHandler resultHandler = this::showUser;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mini_chat_activity);
        header = findViewById(R.id.mini_chat_header);
        header.setCallback(this);
        showUser();
    }

    protected void showUser() {
        header.setUsername(toUserData == null || toUserData.username == null ? "" : toUserData.username);
    }

    /** The picked images would be sent to the user; the send path is missing. */
    protected void handleRequest4Result(int resultCode, Intent data) {
    }

    protected void handleRequest6271Result(int resultCode, Intent data) {
    }

    @Override
    public void onCloseClicked() {
        finish();
    }

    /** The chat list, which the unread button leads to, is not in the first commit. */
    @Override
    public void onUnreadClicked() {
    }

    public interface ResultHandler {
        void onResult();
    }
}
