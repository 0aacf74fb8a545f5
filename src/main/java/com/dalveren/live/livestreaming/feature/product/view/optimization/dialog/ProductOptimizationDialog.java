package com.dalveren.live.livestreaming.feature.product.view.optimization.dialog;

/** The room's dialog of a product's details: whether it shows, and the product it shows (-1 none). */
public class ProductOptimizationDialog {
    public boolean isShowing;
    public long targetId = -1L;
}
