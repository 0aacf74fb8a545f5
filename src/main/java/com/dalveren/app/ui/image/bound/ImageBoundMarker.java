package com.dalveren.app.ui.image.bound;

/**
 * Declares no members, so implementing it adds no obligations.
 */
public interface ImageBoundMarker {

 /*just a marker interface*/
}
