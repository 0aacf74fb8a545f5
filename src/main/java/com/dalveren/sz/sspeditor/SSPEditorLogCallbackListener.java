package com.dalveren.sz.sspeditor;

import androidx.annotation.Keep;

/**
 * Receiver of the Sargeras engine's log, registered through SSPEditorConfig.registerLogCallback.
 */
@Keep
public interface SSPEditorLogCallbackListener {
}
