/*
 * Holds one body analysis result returned by the native detect call: a type code, a score, and a
 * box given by its four edges, each zero by default.
 */
package com.dalveren.sz.sspeditor;

import androidx.annotation.Keep;

import com.appsflyer.internal.interfaces.IAFz3z;

@Keep
public class SSPEditorBodyAnalysisResult {
    public static IAFz3z perfEntry;
    public int bodyType = 0;
    public float bodyScore = 0.0f;
    public int boxLeft = 0;
    public int boxTop = 0;
    public int boxRight = 0;
    public int boxBottom = 0;

    public SSPEditorBodyAnalysisResult() {
    }
}
