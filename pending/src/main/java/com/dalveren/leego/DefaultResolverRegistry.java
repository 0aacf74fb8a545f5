/*
 * Holds the default card, cell-binder and card-binder resolvers plus a concurrent map of
 * view-holder creators, and registers view types into them and into the resolver of a separately
 * supplied MVHelper. setMVHelper must run before any registerCell call: every registerCell
 * overload calls getMVHelper().resolver(), and a null helper throws NullPointerException. Once a
 * creator is stored in viewHolderMap for a type, later registrations of that type build their
 * binder from the creator instead of the view class.
 */
package com.dalveren.leego;

import android.view.View;

import androidx.annotation.NonNull;

import com.dalveren.leego.dataparser.concrete.BaseCardBinderResolver;
import com.dalveren.leego.dataparser.concrete.BaseCellBinder;
import com.dalveren.leego.dataparser.concrete.BaseCellBinderResolver;
import com.dalveren.leego.dataparser.concrete.Card;
import com.dalveren.leego.dataparser.concrete.CardResolver;
import com.dalveren.leego.structure.BaseCell;
import com.dalveren.leego.structure.card.VVCard;
import com.dalveren.leego.structure.viewcreator.ViewHolderCreator;

import java.util.concurrent.ConcurrentHashMap;

public class DefaultResolverRegistry {
    public final CardResolver mDefaultCardResolver;
    public final BaseCellBinderResolver mDefaultCellBinderResolver;
    public final BaseCardBinderResolver mDefaultCardBinderResolver;
    public ConcurrentHashMap<String, ViewHolderCreator> viewHolderMap;
    public MVHelper mMVHelper;

    /**
     * The card resolver is built first because the card binder resolver is constructed around it.
     */
    public DefaultResolverRegistry() {
        viewHolderMap = new ConcurrentHashMap<>(64);
        mDefaultCardResolver = new CardResolver();
        mDefaultCellBinderResolver = new BaseCellBinderResolver();
        mDefaultCardBinderResolver = new BaseCardBinderResolver(
                mDefaultCardResolver);
    }

    public <V extends View> void registerCell(String viewType, @NonNull Class<? extends BaseCell> cellClass,
                                              @NonNull Class<V> viewClz) {
        registerCell(viewType, viewClz);
        MVHelper mvHelper = getMVHelper();
        mvHelper.resolver().registerCompatible(viewType, cellClass);
    }

    public <V extends View> void registerVirtualView(String cellType) {
        // The binder is built from the type name rather than a view class, and the same type is
        // also registered as a VVCard card.
        mDefaultCellBinderResolver.register(cellType, new BaseCellBinder<V>(cellType, mMVHelper));
        registerCard(cellType, VVCard.class);
    }

    public <V extends View> void registerCell(String viewType, @NonNull Class<? extends BaseCell> cellClass,
                                              @NonNull ViewHolderCreator creator) {
        // The creator is stored before delegating so that the two-argument registerCell finds it
        // in the map and builds the binder from it.
        viewHolderMap.put(viewType, creator);
        registerCell(viewType, cellClass, creator.viewClz);
    }

    public <V extends View> void registerCell(String viewType, @NonNull Class<V> viewClz) {
        // A null viewType throws NullPointerException here because ConcurrentHashMap rejects null
        // keys. Each binder receives whatever mMVHelper is set at this moment.
        if (viewHolderMap.get(viewType) == null) {
            mDefaultCellBinderResolver.register(viewType, new BaseCellBinder<V>(viewClz, mMVHelper));
        } else {
            mDefaultCellBinderResolver.register(viewType, new BaseCellBinder<V>(viewHolderMap.get(viewType), mMVHelper));
        }
        MVHelper mvHelper = getMVHelper();
        mvHelper.resolver().register(viewType, viewClz);
    }

    public BaseCardBinderResolver getDefaultCardBinderResolver() {
        return mDefaultCardBinderResolver;
    }

    public CardResolver getDefaultCardResolver() {
        return mDefaultCardResolver;
    }

    public BaseCellBinderResolver getDefaultCellBinderResolver() {
        return mDefaultCellBinderResolver;
    }

    public MVHelper getMVHelper() {
        return mMVHelper;
    }

    public void registerCard(String cardType, Class<? extends Card> cardClass) {
        mDefaultCardResolver.register(cardType, cardClass);
    }

    public void setMVHelper(MVHelper mvHelper) {
        mMVHelper = mvHelper;
    }
}
