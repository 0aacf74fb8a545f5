package com.dalveren.sz.bizcommon.rn.textinput;

/**
 * A replacement in a text input: the range to replace (-1 for the current selection) and the
 * text that takes its place.
 */
public class TextInputReplaceModel {
    private int start = -1;
    private int end = -1;
    private String text = "";

    public int getStart() {
        return start;
    }

    public int getEnd() {
        return end;
    }

    public String getText() {
        return text == null ? "" : text;
    }
}
