/*
 * Lays out one horizontal row: a single-line EditText gets zero width and weight 1, so it takes
 * all the room the wrap-sized send button leaves.
 */
package com.dalveren.live.livestreaming.common.view.input;

import android.content.Context;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.dalveren.br.R;

/** A comment box with its send button; {@link #hideAfterSend} closes its dialog once a text is sent. */
public class InputView extends LinearLayout {
    /**
     * It is false by default, so InputDialog stays open after each send.
     */
    public boolean hideAfterSend;
    public final EditText editText;
    public final Button sendButton;

    public InputView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        editText = new EditText(context);
        // The keyboard's action key shows as send.
        editText.setImeOptions(EditorInfo.IME_ACTION_SEND);
        editText.setSingleLine(true);
        addView(editText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        sendButton = new Button(context);
        sendButton.setText(R.string.live_streaming_input_send);
        addView(sendButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }
}
