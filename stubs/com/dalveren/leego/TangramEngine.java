package com.dalveren.leego;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalveren.leego.core.adapter.BinderViewHolder;
import com.dalveren.leego.core.service.ServiceManager;
import com.dalveren.leego.eventbus.BusSupport;
import com.dalveren.leego.structure.BaseCell;
import com.dalveren.leego.structure.view.ITangramViewLifeCycle;
import com.dalveren.leego.structure.viewcreator.ViewHolderCreator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the Tangram list engine that the home page is built on (a renderer, not rebuilt
 * here): it shows its cells, in order, in the recycler view it is bound to. A cell whose type has a
 * registered view is shown by a new instance of that view (made by its registered creator, else
 * from its Context constructor), which is told when the cell is made, bound and unbound. Any
 * other type names a virtual-view template, whose renderer is not rebuilt either: it shows as a
 * plain box naming the template. The engine is its cells' service manager and holds the services
 * registered on it (its event bus from the start).
 */
public class TangramEngine implements ServiceManager {
    private final Context context;
    private final List<BaseCell<?>> cells = new ArrayList<>();
    private final List<String> viewTypes = new ArrayList<>();
    private final Map<String, Class<? extends View>> views = new HashMap<>();
    private final Map<String, ViewHolderCreator<?, ?>> creators = new HashMap<>();
    private final Map<Class<?>, Object> services = new HashMap<>();
    private final CellAdapter adapter = new CellAdapter();
    private RecyclerView contentView;

    public TangramEngine(Context context) {
        this.context = context;
        register(BusSupport.class, new BusSupport());
    }

    /** Cells of type are shown by views of viewClz. */
    public void registerCell(String type, Class<? extends View> viewClz) {
        views.put(type, viewClz);
    }

    /** Cells of type are shown by the views that creator makes. */
    public void registerCell(String type, Class<? extends BaseCell> cellClass, ViewHolderCreator<?, ?> creator) {
        creators.put(type, creator);
        registerCell(type, creator.viewClz);
    }

    public <T> void register(Class<T> type, T service) {
        services.put(type, service);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T> T getService(Class<T> type) {
        return (T) services.get(type);
    }

    public void bindView(RecyclerView view) {
        contentView = view;
        view.setLayoutManager(new LinearLayoutManager(context));
        view.setAdapter(adapter);
    }

    public Context getContext() {
        return context;
    }

    public RecyclerView getContentView() {
        return contentView;
    }

    public void setData(List<BaseCell<?>> data) {
        cells.clear();
        add(data);
        adapter.notifyDataSetChanged();
    }

    /** Adds cells after those shown. */
    public void appendData(List<BaseCell<?>> data) {
        int start = cells.size();
        add(data);
        adapter.notifyItemRangeInserted(start, data.size());
    }

    private void add(List<BaseCell<?>> data) {
        for (BaseCell<?> cell : data) {
            cell.serviceManager = this;
            cells.add(cell);
        }
    }

    private final class CellAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @Override
        public int getItemViewType(int position) {
            String type = cells.get(position).stringType;
            if (!views.containsKey(type)) {
                return 0;
            }
            int index = viewTypes.indexOf(type);
            if (index < 0) {
                viewTypes.add(type);
                index = viewTypes.size() - 1;
            }
            return index + 1;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            if (viewType > 0) {
                String type = viewTypes.get(viewType - 1);
                if (creators.containsKey(type)) {
                    return new BinderViewHolder(creators.get(type).create(context, parent));
                }
                Class<? extends View> viewClz = views.get(type);
                try {
                    View view = viewClz.getConstructor(Context.class).newInstance(context);
                    return new BinderViewHolder(view);
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException("Cannot make the view of " + viewClz, e);
                }
            }
            TextView template = new TextView(context);
            template.setTextColor(Color.DKGRAY);
            template.setBackgroundColor(Color.rgb(238, 238, 238));
            int padding = Math.round(16 * context.getResources().getDisplayMetrics().density);
            template.setPadding(padding, padding, padding, padding);
            template.setLayoutParams(new RecyclerView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return new BinderViewHolder(template);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            BaseCell<?> cell = cells.get(position);
            if (holder.itemView instanceof ITangramViewLifeCycle) {
                ITangramViewLifeCycle view = (ITangramViewLifeCycle) holder.itemView;
                Object bound = holder.itemView.getTag(R_TAG);
                if (bound instanceof BaseCell) {
                    view.postUnBindView((BaseCell<?>) bound);
                }
                holder.itemView.setTag(R_TAG, cell);
                view.cellInited(cell);
                view.postBindView(cell);
            } else if (holder.itemView instanceof TextView && !views.containsKey(cell.stringType)) {
                ((TextView) holder.itemView).setText(cell.stringType);
            }
        }

        @Override
        public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
            Object bound = holder.itemView.getTag(R_TAG);
            if (holder.itemView instanceof ITangramViewLifeCycle && bound instanceof BaseCell) {
                ((ITangramViewLifeCycle) holder.itemView).postUnBindView((BaseCell<?>) bound);
                holder.itemView.setTag(R_TAG, null);
            }
        }

        @Override
        public int getItemCount() {
            return cells.size();
        }
    }

    /** The view tag under which a registered view keeps the cell it shows. */
    private static final int R_TAG = 0x7f7a0001;
}
