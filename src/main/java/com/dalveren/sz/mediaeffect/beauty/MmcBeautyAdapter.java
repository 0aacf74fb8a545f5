/*
 * Shows the beauty items as centred text cells, each with the item's name key and its value on two
 * lines. The cell of the selected item is marked as selected. getDataList returns the live list,
 * so a caller that changes it must notify the adapter, as BeautyPanelView does.
 */
package com.dalveren.sz.mediaeffect.beauty;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dalveren.sz.mediaeffect.beauty.beautyitem.BeautyItem;
import com.dalveren.sz.mediaeffect.entity.SSZMediaBeautyItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The beauty items of SSZMmcBeautyView, one cell each with the item's name and value; a tap
 * selects the item and tells itemListener.
 */
public class MmcBeautyAdapter extends RecyclerView.Adapter<MmcBeautyAdapter.Holder> {
    private final Context context;
    private final List<BeautyItem> dataList = new ArrayList<>();
    /**
     * The selected item is matched by identity, so an equal but distinct item is not marked; null
     * marks no cell.
     */
    public BeautyItem selectedItem;
    public MmcBeautyItemListener itemListener;

    public MmcBeautyAdapter(Context context) {
        this.context = context;
    }

    public List<BeautyItem> getDataList() {
        return dataList;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        TextView cell = new TextView(context);
        cell.setGravity(Gravity.CENTER);
        return new Holder(cell);
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        BeautyItem item = dataList.get(position);
        holder.cell.setText(SSZMediaBeautyItem.getStringKey(item.getId()) + "\n" + item.getValue());
        holder.cell.setSelected(item == selectedItem);
        holder.cell.setOnClickListener(v -> {
            // The position is read when the cell is tapped, not captured when it was bound,
            // because items may have moved since. NO_POSITION means the data changed with no
            // layout since, so the tap is ignored.
            int at = holder.getBindingAdapterPosition();
            if (at == RecyclerView.NO_POSITION) {
                return;
            }
            selectedItem = dataList.get(at);
            // Every cell is rebound so that the previously selected cell loses its selected state.
            notifyDataSetChanged();
            // Without a listener, a tap still changes the selection but tells no one.
            if (itemListener != null) {
                itemListener.onItemSelected(at, selectedItem);
            }
        });
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    static final class Holder extends RecyclerView.ViewHolder {
        final TextView cell;

        Holder(TextView cell) {
            super(cell);
            this.cell = cell;
        }
    }
}
