/*
 * Stand-in for the player SDK's controller view (the player engine is outside code): the layer over
 * the player holding the controller components, told the play state.
 */
package com.dalveren.sz.player.controller;

import android.content.Context;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class ControllerView extends FrameLayout {
    public ControllerHost host;
    public final List<ControllerComponent> components = new ArrayList<>();
    public int playState;

    public ControllerView(Context context) {
        super(context);
    }

    /** A component joins the view's components and, if it is a view, its layers. */
    public void addComponent(ControllerComponent component) {
        if (component == null) return;
        components.add(component);
        if (component instanceof android.view.View) addView((android.view.View) component);
    }

    public void setPlayState(int playState) {
        this.playState = playState;
    }
}
