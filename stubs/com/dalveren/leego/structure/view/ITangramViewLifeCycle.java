package com.dalveren.leego.structure.view;

import com.dalveren.leego.structure.BaseCell;

/**
 * Stand-in for the Tangram list engine's view callbacks (a renderer, not rebuilt here): a cell
 * view is told when its cell is made, bound and unbound.
 */
public interface ITangramViewLifeCycle {
    void cellInited(BaseCell<?> cell);

    void postBindView(BaseCell<?> cell);

    void postUnBindView(BaseCell<?> cell);
}
