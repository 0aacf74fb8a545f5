package com.dalveren.sz.bizcommon.base;

/**
 * Told when a React page has mounted; true when it has handled that page and wants no further
 * notice.
 */
public interface PageListener {
    boolean onRnPageDidMount(int rootTag);
}
