package com.dalveren.sz.mediasdk.ui.inter;

/**
 * Told when the gallery's prompt to change the album access setting is hidden.
 */
public interface ChangeSettingListener {
    void onChangeSettingHidden();
}
