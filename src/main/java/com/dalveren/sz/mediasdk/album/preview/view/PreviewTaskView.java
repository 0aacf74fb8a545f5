/*
 * Marker interface that adds no members of its own to the PreviewComponent contract.
 */
package com.dalveren.sz.mediasdk.album.preview.view;

import com.dalveren.sz.mediasdk.album.preview.PreviewComponent;

public interface PreviewTaskView extends PreviewComponent {}
