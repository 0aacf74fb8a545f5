package com.dalveren.live.livestreaming.common.view;

import android.content.Context;
import android.widget.ProgressBar;

/** A small spinner that turns for as long as it is shown. */
public class LoadingSpinner extends ProgressBar {
    public LoadingSpinner(Context context) {
        super(context);
        setIndeterminate(true);
    }
}
