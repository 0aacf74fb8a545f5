/*
 * Holds one eagerly created instance in INSTANCE; the class declares no other members.
 */
package com.dalveren.app.ui.auth2.whatsapp.helper;

import org.jetbrains.annotations.NotNull;

public final class WhatsappHelper {

    @NotNull
    public static final WhatsappHelper INSTANCE = new WhatsappHelper();
}
