package com.dalveren.leego.render.common;

/**
 * A node of a rendered page's virtual view tree.
 */
public interface VNodeBase {

    /**
     * The node of this subtree whose ref is the given one, or null.
     */
    VNodeBase findNodeByRef(String ref);
}
