/*
 * Collects card types and cell view classes for a new engine, with the three container types
 * preset and later registrations replacing entries of the same key; build hands both maps to the
 * engine and registers the VafContext and toggle manager as services when set.
 */
package com.dalveren.leego.renderv3;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.dalveren.leego.renderv3.dataparser.concrete.Card;
import com.dalveren.leego.renderv3.structure.card.GridCard;
import com.dalveren.leego.renderv3.structure.card.StaggeredCard;
import com.dalveren.leego.renderv3.structure.card.StickyCard;
import com.dalveren.leego.renderv3.util.IInnerImageSetter;
import com.dalveren.leego.renderv3.vaf.framework.VafContext;

import java.util.HashMap;
import java.util.Map;

/** Stand-in for the Tangram list engine that the leego renderer embeds (a renderer, not rebuilt here): builds an engine with the card types and cell views registered on it. */
public final class TangramBuilder {
    private static IInnerImageSetter imageSetter;
    private static Class<? extends ImageView> imageClass;

    private TangramBuilder() {
    }

    /** Sets up the engine once for the app: the image setter and image view class that cells' images load through. */
    public static void init(Context context, IInnerImageSetter innerImageSetter, Class<? extends ImageView> imageClazz) {
        imageSetter = innerImageSetter;
        imageClass = imageClazz;
    }

    public interface FeatureToggleManager {
        boolean isOn(String key);
    }

    public static InnerBuilder newInnerBuilder(Context context) {
        return new InnerBuilder(context);
    }

    public static final class InnerBuilder {
        private final Context context;
        private final Map<String, Class<? extends Card>> cardTypes = new HashMap<>();
        private final Map<String, Class<? extends View>> cellViews = new HashMap<>();
        private VafContext vafContext;
        private FeatureToggleManager featureToggleManager;

        InnerBuilder(Context context) {
            this.context = context;
            cardTypes.put("container-grid", GridCard.class);
            cardTypes.put("container-waterfall", StaggeredCard.class);
            cardTypes.put("container-sticky", StickyCard.class);
        }

        public void setVafContext(VafContext vafContext) {
            this.vafContext = vafContext;
        }

        public void setFeatureToggleManager(FeatureToggleManager manager) {
            this.featureToggleManager = manager;
        }

        public void registerCard(String type, Class<? extends Card> cardType) {
            cardTypes.put(type, cardType);
        }

        public void registerCell(String type, Class<? extends View> viewType) {
            cellViews.put(type, viewType);
        }

        public TangramEngine build() {
            TangramEngine engine = new TangramEngine(context, cardTypes, cellViews);
            if (vafContext != null) {
                engine.register(VafContext.class, vafContext);
            }
            if (featureToggleManager != null) {
                engine.register(FeatureToggleManager.class, featureToggleManager);
            }
            return engine;
        }
    }
}
