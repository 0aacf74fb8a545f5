/*
 * A single callback carries a whole batch of category results together with the analysis id, a
 * status, a code and an error message.
 */
package com.dalveren.sz.sspeditor;

import androidx.annotation.Keep;

import java.util.ArrayList;

/**
 * Receives SSPEditorCategoryIdentifier's results on the main thread.
 */
@Keep
public interface SSPEditorCategoryIdentifierCallback {
    void identifyCategoryCallback(ArrayList<SSPEditorCategoryIdentifyResult> results, long analyzeId, long status,
            int code, String errorMsg);
}
