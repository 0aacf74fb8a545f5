/*
 * Builds a dialog pinned to the bottom of the window around a new InputView, and wires the view's
 * send button to send(). send() reads the listener and the view's hideAfterSend flag on every tap,
 * so both can be set or changed at any time after construction.
 */
package com.dalveren.live.livestreaming.common.view.input;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.ViewGroup;

/** The live room's comment box, at the bottom of the screen: a non-empty text goes to the send listener. */
public class InputDialog extends Dialog {
    public interface SendListener {
        void onSend(String text);
    }

    public final InputView inputView;
    public SendListener sendListener;

    public InputDialog(Context context) {
        super(context);
        inputView = new InputView(context);
        setContentView(inputView);
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            // The width fills the screen and the height fits the input row; this runs only when
            // the dialog has a window.
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        inputView.sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                send();
            }
        });
    }

    void send() {
        // Text made only of whitespace trims to empty, so it is dropped and the box keeps what was
        // typed.
        String text = inputView.editText.getText().toString().trim();
        if (TextUtils.isEmpty(text)) {
            return;
        }
        if (sendListener != null) {
            sendListener.onSend(text);
        }
        // The box is cleared even when no listener is set, so the text is then lost.
        inputView.editText.setText("");
        if (inputView.hideAfterSend) {
            dismiss();
        }
    }
}
