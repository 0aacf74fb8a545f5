package com.dalveren.live.livestreaming.common.view.dialog;

/** A common dialog's texts and look: title, message, buttons, icon (-1 none), lines, padding and auto-close delay. */
public class DialogContent {
    public String title;
    public String message;
    public String positiveText;
    public String negativeText;
    public boolean cancelable = true;
    public boolean showClose;
    public int iconRes = -1;
    public int maxLines;
    public int padding;
    public long autoDismissDelay;
}
