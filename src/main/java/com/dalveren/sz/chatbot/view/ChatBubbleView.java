package com.dalveren.sz.chatbot.view;

import android.content.Context;
import android.content.Intent;
import android.widget.FrameLayout;

/**
 * The chatbot's floating bubble; it opens the session's feedback page through {@link ProxyActivity}.
 */
public class ChatBubbleView extends FrameLayout {
    /** Whom the bubble reports to. */
    public interface Callback {
    }

    public Callback callback;

    public ChatBubbleView(Context context) {
        super(context);
    }

    /** Opens the React Native feedback page of the session (ProxyActivity's jump 3). */
    public void openFeedback(String chatKey, String sessionId, String endBy, String chatbotSessionId,
            String entry, String func, boolean withResloved, boolean newTask, String entryPoint,
            boolean ratingChangeable) {
        Intent intent = new Intent(getContext(), ProxyActivity.class)
                .putExtra("KEY_JUMP_DES", 3)
                .putExtra("KEY_RN_CHAT_KEY", chatKey)
                .putExtra("KEY_RN_SESSION_ID", sessionId)
                .putExtra("KEY_RN_END_BY", endBy)
                .putExtra("KEY_RN_CHAT_BOT_SESSION_ID", chatbotSessionId)
                .putExtra("KEY_RN_ENTRY", entry)
                .putExtra("KEY_RN_FUNC", func)
                .putExtra("KEY_RN_WITH_RESLOVED", withResloved)
                .putExtra("KEY_RN_ENTRY_POINT", entryPoint)
                .putExtra("KEY_RATING_CHANGE_ABLE", ratingChangeable);
        if (newTask) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        getContext().startActivity(intent);
    }
}
