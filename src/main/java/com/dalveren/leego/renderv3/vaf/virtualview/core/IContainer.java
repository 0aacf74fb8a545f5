/*
 * Contract for a native container that hosts a DREViewBase virtual view, exposes its holder View,
 * attaches child views, rebinds impressions and can be destroyed.
 */
package com.dalveren.leego.renderv3.vaf.virtualview.core;

import android.view.View;

import com.dalveren.impression.dre.ImpressionRebindable;
import com.dalveren.impression.dre.delegate.ChooseCoverArtViewModel;

import org.jetbrains.annotations.NotNull;

public interface IContainer<T extends DREViewBase> extends ChooseCoverArtViewModel.ImpressionRebindCallback {
    T getVirtualView();

    void setVirtualView(T view);

    View getHolderView();

    void attachViews();

    @Override
    boolean checkAndRebindImpression(@NotNull ImpressionRebindable impression);

    void destroy();
}
