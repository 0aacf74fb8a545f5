/*
 * Empty interface with no methods, so any class can implement it.
 */
package com.dalveren.sz.mediacamera.contracts.render;

public interface Renderer {
}
