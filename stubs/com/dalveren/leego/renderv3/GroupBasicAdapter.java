/*
 * Flattens the engine's cards into one list of cells in card order, rebuilt on each call, and
 * serves it to the recycler view. View types are indexes into viewTypes, added the first time a
 * cell type is seen. A registered view class for the type, built through its Context constructor,
 * gives the view, else an ItemContainer, which on bind mounts the view base the VafContext task
 * manager yields for the identity hash of the cell's extras.
 */
package com.dalveren.leego.renderv3;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dalveren.leego.renderv3.dataparser.concrete.Card;
import com.dalveren.leego.renderv3.structure.BaseCell;
import com.dalveren.leego.renderv3.support.CellSupport;
import com.dalveren.leego.renderv3.vaf.framework.VafContext;
import com.dalveren.leego.renderv3.vaf.virtualview.core.DREViewBase;
import com.dalveren.leego.renderv3.vaf.virtualview.core.PathInfo;
import com.dalveren.leego.renderv3.view.ItemContainer;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Stand-in for the Tangram list engine that the leego renderer embeds (a renderer, not rebuilt here): the list's adapter over the cells of its cards, in order; a cell's view is its registered class's, else a container that mounts the template view the
 * page prepared for the cell's data. */
public class GroupBasicAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final TangramEngine engine;
    private final Map<String, Class<? extends View>> cellViews;
    private final List<String> viewTypes = new ArrayList<>();

    GroupBasicAdapter(TangramEngine engine, Map<String, Class<? extends View>> cellViews) {
        this.engine = engine;
        this.cellViews = cellViews;
    }

    private List<BaseCell> cells() {
        List<BaseCell> all = new ArrayList<>();
        for (Card card : engine.<Card>getAllGroups()) {
            all.addAll(card.getCells());
        }
        return all;
    }

    public int getCardSize() {
        return engine.getAllGroups().size();
    }

    @Override
    public int getItemCount() {
        return cells().size();
    }

    public Object getItemByPosition(int position) {
        List<BaseCell> cells = cells();
        return position >= 0 && position < cells.size() ? cells.get(position) : null;
    }

    /** The index of the card whose cells cover the list position, or -1. */
    public int findCardIdxFor(int position) {
        List<Card> cards = engine.getAllGroups();
        for (int i = 0, start = 0; i < cards.size(); i++) {
            start += cards.get(i).getCells().size();
            if (position >= 0 && position < start) {
                return i;
            }
        }
        return -1;
    }

    /** The list position of the cell a path points at (its card, then its cell), or -1. */
    public int getPositionFromDataIndex(PathInfo pathInfo) {
        int cardPosition = pathInfo.getCardPosition();
        List<Card> cards = engine.getAllGroups();
        if (cardPosition < 0 || cardPosition >= cards.size()) {
            return -1;
        }
        int position = 0;
        for (int i = 0; i < cardPosition; i++) {
            position += cards.get(i).getCells().size();
        }
        int cellPosition = Math.max(0, pathInfo.getCellPosition());
        return cellPosition < cards.get(cardPosition).getCells().size() ? position + cellPosition : -1;
    }

    @Override
    public int getItemViewType(int position) {
        String type = String.valueOf(((BaseCell) getItemByPosition(position)).stringType);
        int index = viewTypes.indexOf(type);
        if (index < 0) {
            viewTypes.add(type);
            index = viewTypes.size() - 1;
        }
        return index;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        View view = null;
        Class<? extends View> type = cellViews.get(viewTypes.get(viewType));
        if (type != null) {
            try {
                view = type.getConstructor(Context.class).newInstance(context);
            } catch (ReflectiveOperationException e) {
                view = null;
            }
        }
        if (view == null) {
            view = new ItemContainer(context);
        }
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        BaseCell<?> cell = (BaseCell<?>) getItemByPosition(position);
        cell.pos = position;
        CellSupport support = engine.getService(CellSupport.class);
        if (support != null && support.isValid(cell)) {
            try {
                support.bindView(cell, holder.itemView);
            } catch (Exception e) {
                support.onBindViewException(cell, holder.itemView, e);
            }
        }
        VafContext vafContext = engine.getService(VafContext.class);
        if (holder.itemView instanceof ItemContainer && vafContext != null) {
            DREViewBase card = vafContext.getTaskManager().consumeByKey(System.identityHashCode(cell.extras));
            if (card != null) {
                card.isMount = true;
                ((ItemContainer) holder.itemView).isMount = true;
                ((ItemContainer) holder.itemView).updateViewBase(card);
            }
        }
    }
}
