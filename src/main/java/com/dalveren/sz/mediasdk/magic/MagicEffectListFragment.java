/*
 * Shows one tab's magics in a five-column grid. Each time its view is created, it rebuilds the
 * list from MagicEffectMemoryCache using the arguments magic_type, camera_type and magic_tab_id.
 * The tabs must therefore already be cached, or the grid stays empty. Selection is matched by
 * uuid. A tap selects the magic, redraws every item and tells the panel's adapterListener.
 */
package com.dalveren.sz.mediasdk.magic;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalveren.br.R;

import java.util.ArrayList;
import java.util.List;

/** One tab's magics in a grid; a tapped magic becomes the panel's selection. */
public class MagicEffectListFragment extends Fragment {

    /** What the list asks of its panel. */
    public interface MagicEffectListCallback {
        int getSegmentNumber();
    }

    /**
     * Compared by uuid, so an equal magic from another list still shows as selected.
     */
    public SSZMediaMagicEffectEntity selectedMagic;
    public SSZMediaMagicEffectEntity recommendedMagic;
    /**
     * Only read while the view is created, so it must be set before then to have an effect.
     */
    public boolean shouldScrollToDefaultMagic;
    public MagicEffectListCallback listCallback;
    public MagicEffectSelectView.MagicEffectAdapterListener adapterListener;
    public RecyclerView recyclerView;
    public final List<SSZMediaMagicEffectEntity> magics = new ArrayList<>();
    /**
     * One adapter for the fragment's whole life, attached to each new RecyclerView.
     */
    private final MagicAdapter adapter = new MagicAdapter();

    public void setRecommendedMagic(SSZMediaMagicEffectEntity recommendedMagic) {
        this.recommendedMagic = recommendedMagic;
    }

    public void clearSelection() {
        // Does not redraw; call refreshList afterwards to clear the highlight on screen.
        selectedMagic = null;
    }

    public void refreshList() {
        adapter.notifyDataSetChanged();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        recyclerView = new RecyclerView(inflater.getContext());
        recyclerView.setLayoutManager(new GridLayoutManager(inflater.getContext(), 5));
        recyclerView.setAdapter(adapter);
        // Cleared first so that a recreated view does not add the same magics twice.
        magics.clear();
        // Throws if the fragment was created without arguments.
        Bundle args = requireArguments();
        Object tabs = MagicEffectMemoryCache.getInstance().magicTabCache.get(
                MagicEffectMemoryCache.buildKey(args.getInt("magic_type"), args.getInt("camera_type")));
        // A missing cache entry is null, which fails this test and leaves the grid empty.
        if (tabs instanceof List) {
            for (Object tab : (List<?>) tabs) {
                // The cache holds the tables as stored by MagicEffectHelper.
                SSZMediaMagicTable table = (SSZMediaMagicTable) tab;
                // Every table with a matching id adds its magics, in cache order.
                if (table.getMagicTabId().equals(args.getString("magic_tab_id")) && table.getMagicList() != null) {
                    magics.addAll(table.getMagicList());
                }
            }
        }
        if (shouldScrollToDefaultMagic && selectedMagic != null) {
            // A selection that is not in this tab gives -1, so max clamps it to 0 and the grid
            // scrolls to the top.
            recyclerView.scrollToPosition(Math.max(0, indexOf(selectedMagic)));
        }
        return recyclerView;
    }

    /**
     * Linear scan by uuid; -1 when absent.
     */
    private int indexOf(SSZMediaMagicEffectEntity magic) {
        for (int i = 0; i < magics.size(); i++) {
            if (magics.get(i).getUuid().equals(magic.getUuid())) {
                return i;
            }
        }
        return -1;
    }

    private final class MagicAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View item = LayoutInflater.from(parent.getContext()).inflate(R.layout.media_sdk_item_magic_effect, parent, false);
            return new RecyclerView.ViewHolder(item) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            SSZMediaMagicEffectEntity magic = magics.get(position);
            TextView name = holder.itemView.findViewById(R.id.tv_magic_name);
            // The item's label shows the magic's uuid.
            name.setText(magic.getUuid());
            holder.itemView.setSelected(selectedMagic != null && selectedMagic.getUuid().equals(magic.getUuid()));
            holder.itemView.setOnClickListener(v -> {
                selectedMagic = magic;
                // Rebinds every item, so the previously selected one loses its highlight.
                notifyDataSetChanged();
                if (adapterListener != null) {
                    adapterListener.onMagicClicked(magic);
                }
            });
        }

        @Override
        public int getItemCount() {
            return magics.size();
        }
    }
}
