/*
 * Holds a mode, a list of option strings and a caller-supplied check callback, plus a mutable
 * install state.
 */
package com.dalveren.app.ui.auth2.otp3rd;

import java.util.List;

import kotlin.jvm.functions.Function0;

import com.dalveren.app.ui.auth2.whatsapp.model.WhatsappInstallState;

import org.jetbrains.annotations.NotNull;

public final class Otp3rdParams
{
    
    public final int mode;
    
    @NotNull
    public final Function0<Boolean> enabledCheck;
    
    @NotNull
    public final List<String> options;
    
    @NotNull
    public WhatsappInstallState authType;

    public Otp3rdParams(final int mode, @NotNull final List<String> options, @NotNull final Function0<Boolean> enabledCheck) {
        this.mode = mode;
        this.options = options;
        this.enabledCheck = enabledCheck;
        // authType always starts as UNKNOWN and is the only field that can be reassigned later.
        this.authType = WhatsappInstallState.UNKNOWN;
    }
}
