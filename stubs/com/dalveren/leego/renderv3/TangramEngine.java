/*
 * Parses JSON card objects into Card subclasses picked by type (plain Card when unregistered or
 * not constructible) and their items into plain cells, keeps the cards in groups and hands out
 * copies through getAllGroups. Each method that changes the cards ends in refresh, which passes
 * every card its previous layout helper through convertLayoutHelper, gives any helper returned the
 * positions its cells cover, hands the helpers to the layout manager, then notifies the adapter.
 * Example: cards of 3, 0 and 2 cells get ranges 0–2 and 3–4; the empty card gets no helper.
 */
package com.dalveren.leego.renderv3;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dalveren.leego.dre.vlayout.LayoutHelper;
import com.dalveren.leego.dre.vlayout.VirtualLayoutManager;
import com.dalveren.leego.dre.vlayout.extend.LayoutManagerCanScrollListener;
import com.dalveren.leego.renderv3.dataparser.concrete.Card;
import com.dalveren.leego.renderv3.structure.BaseCell;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the Tangram list engine that the leego renderer embeds (a renderer, not rebuilt here): parses the list's JSON (cards of a "type", "style" and "items", each item a cell of a "type") into
 * cards, keeps them in order and shows their cells in the recycler view it is bound to; each card's layout helper (kept for the card while it stays) covers its cells' positions.
 */
public class TangramEngine {
    private final Map<Class<?>, Object> services = new HashMap<>();
    private final Map<String, Class<? extends Card>> cardTypes;
    private final List<Card> groups = new ArrayList<>();
    private Map<Card, LayoutHelper> cardHelpers = new LinkedHashMap<>();
    private final VirtualLayoutManager layoutManager;
    private final GroupBasicAdapter groupBasicAdapter;
    private RecyclerView contentView;

    TangramEngine(Context context, Map<String, Class<? extends Card>> cardTypes, Map<String, Class<? extends View>> cellViews) {
        this.cardTypes = cardTypes;
        this.layoutManager = new VirtualLayoutManager(context);
        this.groupBasicAdapter = new GroupBasicAdapter(this, cellViews);
    }

    public <T> void register(Class<T> type, T service) {
        services.put(type, service);
    }

    @SuppressWarnings("unchecked")
    public <T> T getService(Class<T> type) {
        return (T) services.get(type);
    }

    public void bindView(RecyclerView view) {
        contentView = view;
        view.setLayoutManager(layoutManager);
        view.setAdapter(groupBasicAdapter);
    }

    public RecyclerView getContentView() {
        return contentView;
    }

    public VirtualLayoutManager getLayoutManager() {
        return layoutManager;
    }

    public GroupBasicAdapter getGroupBasicAdapter() {
        return groupBasicAdapter;
    }

    public void setCanScrollListener(LayoutManagerCanScrollListener listener) {
        layoutManager.setCanScrollListener(listener);
    }

    public void onScrolled() {
    }

    public List<Card> parseData(JSONArray data) {
        List<Card> cards = new ArrayList<>();
        if (data == null) {
            return cards;
        }
        for (int i = 0; i < data.size(); i++) {
            JSONObject json = data.getJSONObject(i);
            if (json == null) {
                continue;
            }
            Card card = newCard(json.getString("type"));
            card.stringType = json.getString("type");
            card.extras = json;
            card.parseStyle(json.getJSONObject("style"));
            JSONArray items = json.getJSONArray("items");
            if (items != null) {
                for (int j = 0; j < items.size(); j++) {
                    JSONObject item = items.getJSONObject(j);
                    if (item == null) {
                        continue;
                    }
                    BaseCell<View> cell = new BaseCell<>();
                    cell.stringType = item.getString("type");
                    cell.extras = item;
                    cell.parent = card;
                    card.cells.add(cell);
                }
            }
            cards.add(card);
        }
        return cards;
    }

    /** The card one JSON object parses to, or null. */
    public Card parseSingleData(JSONObject data) {
        JSONArray one = new JSONArray();
        one.add(data);
        List<Card> cards = parseData(one);
        return cards.isEmpty() ? null : cards.get(0);
    }

    private Card newCard(String type) {
        Class<? extends Card> cardType = type == null ? null : cardTypes.get(type);
        if (cardType != null) {
            try {
                return cardType.getConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                return new Card();
            }
        }
        return new Card();
    }

    @SuppressWarnings("unchecked")
    public <T> List<T> getAllGroups() {
        return (List<T>) Collections.unmodifiableList(new ArrayList<>(groups));
    }

    public void setData(List<Card> data) {
        groups.clear();
        if (data != null) {
            groups.addAll(data);
        }
        refresh();
    }

    public void insertBatchWith(int index, List<Card> data) {
        groups.addAll(Math.max(0, Math.min(index, groups.size())), data);
        refresh();
    }

    public void insertBatchWith(int index, Card card) {
        insertBatchWith(index, Collections.singletonList(card));
    }

    public void removeBatchBy(Card card) {
        groups.remove(card);
        refresh();
    }

    public void removeBatchBy(int index) {
        if (index >= 0 && index < groups.size()) {
            groups.remove(index);
            refresh();
        }
    }

    public void replace(Card oldCard, Card newCard) {
        int index = groups.indexOf(oldCard);
        if (index >= 0) {
            groups.set(index, newCard);
            refresh();
        }
    }

    public void replace(BaseCell oldCell, BaseCell newCell) {
        Card card = oldCell.parent;
        if (card != null) {
            int index = card.cells.indexOf(oldCell);
            if (index >= 0) {
                newCell.parent = card;
                card.cells.set(index, newCell);
                refresh();
            }
        }
    }

    public void update(BaseCell cell) {
        refresh();
    }

    public void refresh() {
        Map<Card, LayoutHelper> helpers = new LinkedHashMap<>();
        int start = 0;
        for (Card card : groups) {
            LayoutHelper helper = card.convertLayoutHelper(cardHelpers.get(card));
            int size = card.getCells().size();
            if (helper != null && size > 0) {
                helper.setRange(start, start + size - 1);
                helpers.put(card, helper);
            }
            start += size;
        }
        cardHelpers = helpers;
        layoutManager.setLayoutHelpers(new ArrayList<>(helpers.values()));
        groupBasicAdapter.notifyDataSetChanged();
    }
}
