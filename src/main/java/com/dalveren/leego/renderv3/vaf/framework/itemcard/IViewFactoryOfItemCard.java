/*
 * Declares the item-card view factory: init prepares it from a Context, newItemCardView builds a
 * view bound to the given VafContext, getTypeOfItemCard forms a cache key, and destroy releases
 * its state.
 */
package com.dalveren.leego.renderv3.vaf.framework.itemcard;

import android.content.Context;

import com.dalveren.leego.renderv3.vaf.framework.VafContext;
import com.dalveren.leego.renderv3.vaf.virtualview.core.DREViewBase;

public interface IViewFactoryOfItemCard {
    /**
     * @param vafContext 生成的DREViewBase的将VafContext设置为该值
     */
    DREViewBase newItemCardView(String entryName, String bizId, String templateName, String actionTarget, VafContext vafContext);

    void destroy();

    boolean init(Context context);

    String getTypeOfItemCard(String entryName, String bizId, String templateName);

}
