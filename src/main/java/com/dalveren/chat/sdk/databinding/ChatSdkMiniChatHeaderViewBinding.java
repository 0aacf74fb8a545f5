/*
 * Inflates or binds the mini chat header layout and holds its root and its four text views.
 * inflate always inflates detached, adds the root itself if asked, then hands over to bind. bind
 * looks each view up in turn and stops at the first one missing.
 */
package com.dalveren.chat.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.dalveren.br.R;

/**
 * The view binding of layout {@code chat_sdk_mini_chat_header_view}, written as the view-binding generator makes it.
 */
public final class ChatSdkMiniChatHeaderViewBinding implements ViewBinding {
    private final ConstraintLayout rootView;

    public final TextView tvClose;

    public final TextView tvDisplayName;

    public final TextView tvUnread;

    public final TextView tvUsername;

    /**
     * Private, so bind is the only way to build this binding.
     */
    private ChatSdkMiniChatHeaderViewBinding(ConstraintLayout rootView, TextView tvClose, TextView tvDisplayName,
            TextView tvUnread, TextView tvUsername) {
        this.rootView = rootView;
        this.tvClose = tvClose;
        this.tvDisplayName = tvDisplayName;
        this.tvUnread = tvUnread;
        this.tvUsername = tvUsername;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * With attachToParent true, parent must not be null, since the root is added to it.
     */
    public static ChatSdkMiniChatHeaderViewBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Passing false makes inflate return the layout's own root and not the parent, which bind
        // then searches.
        View root = inflater.inflate(R.layout.chat_sdk_mini_chat_header_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ChatSdkMiniChatHeaderViewBinding bind(View rootView) {
        // id is set again before each lookup, so at the throw it holds the view that was not
        // found. If tv_unread is missing, for example, the message names tv_unread.
        int id = R.id.tv_close;
        TextView tvClose = rootView.findViewById(id);
        if (tvClose != null) {
            id = R.id.tv_display_name;
            TextView tvDisplayName = rootView.findViewById(id);
            if (tvDisplayName != null) {
                id = R.id.tv_unread;
                TextView tvUnread = rootView.findViewById(id);
                if (tvUnread != null) {
                    id = R.id.tv_username;
                    TextView tvUsername = rootView.findViewById(id);
                    if (tvUsername != null) {
                        // The layout's root must be a ConstraintLayout, or this cast throws.
                        return new ChatSdkMiniChatHeaderViewBinding((ConstraintLayout) rootView, tvClose, tvDisplayName,
                                tvUnread, tvUsername);
                    }
                }
            }
        }
        // Only reached when a lookup gave null.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
