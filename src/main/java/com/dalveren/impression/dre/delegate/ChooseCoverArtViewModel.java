package com.dalveren.impression.dre.delegate;

import com.dalveren.impression.dre.ImpressionRebindable;

/**
 * Holds the callback of views whose impressions are bound again when their content changes.
 */
public final class ChooseCoverArtViewModel {

    private ChooseCoverArtViewModel() {
    }

    public interface ImpressionRebindCallback {

        /**
         * Binds the view's impressions to the manager again; true when something was bound.
         */
        boolean checkAndRebindImpression(ImpressionRebindable impression);
    }
}
