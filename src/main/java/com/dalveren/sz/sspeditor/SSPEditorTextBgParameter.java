package com.dalveren.sz.sspeditor;

import androidx.annotation.Keep;

/**
 * The background drawn behind each line of a text clip, handed to the Sargeras editor engine
 * with the clip's SSPEditorTextParameter.
 */
@Keep
public class SSPEditorTextBgParameter {
    public int type;
    public double heightRatio;
    public double lineLeftPadding;
    public double lineRightPadding;
    public String colorString;
    public int lineVerticalAlign;
    public double parallelSkew;
    public String bgFilePath;
}
