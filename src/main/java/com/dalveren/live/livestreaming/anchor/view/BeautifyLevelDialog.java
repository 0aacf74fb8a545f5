/*
 * Builds its view in code as a single seek bar, with no layout. The user's drags go to the
 * listener, and closing the dialog tells the listener after the framework's own dismiss handling.
 * The listener is a public field set by the caller and may be null.
 */
package com.dalveren.live.livestreaming.anchor.view;

import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

/**
 * The old beauty tool: one level from 0 to 100, starting at the argument {@code progress}; the
 * listener hears each change and the dialog's closing.
 */
public class BeautifyLevelDialog extends DialogFragment {
    /**
     * Both callbacks default to doing nothing, so a caller implements only the one it needs.
     */
    public interface Listener {
        default void onProgressChanged(int progress) {
        }

        default void onDismiss() {
        }
    }

    public Listener listener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        SeekBar seekBar = new SeekBar(inflater.getContext());
        seekBar.setMax(100);
        Bundle arguments = getArguments();
        // Falls back to 50 when there are no arguments or no "progress" key; the seek bar keeps
        // any value within 0 to 100.
        seekBar.setProgress(arguments != null ? arguments.getInt("progress", 50) : 50);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                // Only changes made by the user's drag are reported, not those made in code.
                if (fromUser && listener != null) {
                    listener.onProgressChanged(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
            }
        });
        return seekBar;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // The fragment's own dismiss runs first, then the listener hears it.
        super.onDismiss(dialog);
        if (listener != null) {
            listener.onDismiss();
        }
    }
}
