package com.dalveren.sz.mediasdk.text;

import com.dalveren.sz.mediasdk.ui.activity.textsticker.TextEditInfo;

import org.jetbrains.annotations.NotNull;

/**
 * getActionType must not return null; getEditTextInfo carries no such annotation.
 */
public interface TextEditAction {

    @NotNull
    String getActionType();

    TextEditInfo getEditTextInfo();
}
