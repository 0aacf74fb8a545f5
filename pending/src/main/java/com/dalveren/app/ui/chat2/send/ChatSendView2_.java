/*
 * Binds a chat input bar and connects it to its presenter. The first onFinishInflate inflates
 * chat_send_view_2 into this view. onViewChanged, given the inflated views, looks up the children
 * and wires the send, more and sticker buttons. It then injects and attaches the presenter,
 * registers it as the text watcher and installs the length filter. A send click posts the trimmed
 * text as an ON_SEND event on the presenter's event bus and clears the field.
 */
package com.dalveren.app.ui.chat2.send;

import android.content.Context;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.dalveren.app.ui.common.IconButton;
import com.dalveren.app.ui.common.TagEditText;
import com.dalveren.br.R;

import java.util.Objects;

public final class ChatSendView2_ extends ChatSendViewBase implements org.androidannotations.api.view.HasViews, org.androidannotations.api.view.OnViewChangedListener {
    /**
     * Set on the first onFinishInflate so the layout is inflated into this view only once.
     */
    public boolean initialized = false;
    public final com.google.android.play.core.appupdate.h annotationHelper = new com.google.android.play.core.appupdate.h();

    @Override
    public final void onViewChanged(org.androidannotations.api.view.HasViews hasViews) {
        LinearLayout editContainer = (LinearLayout) hasViews.internalFindViewById(R.id.chat_edit_container);
        this.container = (ConstraintLayout) hasViews.internalFindViewById(com.appsflyer.R.id.container);
        this.chatEditText = (TagEditText) hasViews.internalFindViewById(R.id.chat_edit);
        this.sendButton = (ImageButton) hasViews.internalFindViewById(R.id.send_btn);
        this.moreButton = (IconButton) hasViews.internalFindViewById(R.id.more_btn);
        this.stickerButton = (IconButton) hasViews.internalFindViewById(R.id.sticker_btn);
        View view = this.sendButton;
        // Each button gets its listener only when it was found; a layout without it leaves the
        // field null and skips the wiring instead of throwing.
        if (view != null) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ChatSendViewBase sendView = ChatSendView2_.this;
                    sendView.chatEditText.getUserTags();
                    ChatSendPresenter presenter = sendView.presenter;
                    String text = sendView.chatEditText.getText().toString();
                    // Throws NullPointerException when no presenter is set, before any text is
                    // checked.
                    Objects.requireNonNull(presenter);
                    // Only non-blank messages are sent; the input is cleared afterwards
                    if (!TextUtils.isEmpty(text)) {
                        // Example: "  hi " is posted as "hi"; "   " is not empty, but it trims to
                        // empty, so nothing is posted and the field keeps its spaces.
                        String trimmed = text.trim();
                        if (!TextUtils.isEmpty(trimmed)) {
                            presenter.eventBus.post("ON_SEND", new com.garena.android.appkit.eventbus.EventData(trimmed));
                            ((ChatSendViewBase) presenter.view).chatEditText.setText("");
                        }
                    }
                }
            });
        }
        View view2 = this.moreButton;
        if (view2 != null) {
            view2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ChatSendView2_.this.onMoreClicked();
                }
            });
        }
        View view3 = this.stickerButton;
        if (view3 != null) {
            view3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ChatSendView2_.this.onStickerClicked();
                }
            });
        }
        // The presenter is injected and attached before it is registered for text changes on the
        // next line.
        this.component.inject(this.presenter);
        this.presenter.attachView(this);
        this.chatEditText.addTextChangedListener(this.presenter);
        // setFilters replaces any filters already on the field. The maximum length is read from
        // chatConfig once, here, so a later change to it applies only when the views are bound
        // again.
        this.chatEditText.setFilters(new InputFilter[]{new ChatSendViewBase.ChatSendTextFilter(this.chatConfig.getChatTextMaxLength(), this.maxLengthListener)});
    }

    @Override
    public final void onFinishInflate() {
        if (!this.initialized) {
            this.initialized = true;
            View.inflate(getContext(), R.layout.chat_send_view_2, this);
            this.annotationHelper.a(this);
        }
        super.onFinishInflate();
    }

    public ChatSendView2_(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        // Saves the static field b, points it at this view's helper for the call below, then
        // restores the saved value.
        com.google.android.play.core.appupdate.h previousHelper = com.google.android.play.core.appupdate.h.b;
        com.google.android.play.core.appupdate.h.b = this.annotationHelper;
        com.google.android.play.core.appupdate.h.b(this);
        com.google.android.play.core.appupdate.h.b = previousHelper;
    }

    @Override
    public final <T extends View> T internalFindViewById(int i) {
        // findViewById returns null when no descendant has the id, which the button null checks
        // above rely on.
        return findViewById(i);
    }
}
