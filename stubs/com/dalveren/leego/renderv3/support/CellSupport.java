package com.dalveren.leego.renderv3.support;

import android.view.View;

import com.dalveren.leego.renderv3.structure.BaseCell;

/** Stand-in for the Tangram list engine that the leego renderer embeds (a renderer, not rebuilt here): the host's hooks into binding cells to their views. */
public abstract class CellSupport {
    public void bindView(BaseCell<?> cell, View view) {
    }

    public void onBindViewException(BaseCell<?> cell, View view, Exception e) {
    }

    public void onException(String msg, Exception e) {
    }

    public boolean isInFirstScreen(BaseCell<?> cell) {
        return false;
    }

    public boolean isValid(BaseCell<?> cell) {
        return true;
    }

    public void reCalculate(int type, boolean isScrolledToBottom) {
    }
}
