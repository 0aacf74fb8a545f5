/*
 * Builds its views in code: a horizontal list filling a frame, with a hidden edit panel and tips
 * view stacked above it. Once the view exists, the helper is asked for this tab's effects. They
 * come back through the listener registered for the tab and replace the effects list, which is the
 * adapter's data. A tap reads the item's current adapter position and goes to the callback with
 * that effect.
 */
package com.dalveren.sz.mediasdk.effects.multiple;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalveren.br.R;
import com.dalveren.sz.mediasdk.effects.EffectHelper;
import com.dalveren.sz.mediasdk.effects.SSZTransitionEffectEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * One tab of the effect select view: the tab's effects, loaded through the view's helper, in a row;
 * a tapped effect goes to {@link #effectCallback}. The tab's edit panel and tips start hidden.
 */
public class EffectListFragment extends Fragment {

    /** Hears a tapped effect with its place in the tab. */
    public interface EffectCallback {
        void onEffectClick(SSZTransitionEffectEntity effect, int position);
    }

    public EffectCallback effectCallback;
    public String effectTableId;
    /**
     * Set, together with effectTableId, before the view is created; if either is null, no load
     * starts.
     */
    public EffectHelper helper;
    public View editPanel;
    /**
     * The edit panel and tips view exist only after onCreateView, so closeEditPanel and hideTips
     * need the view to be created first.
     */
    public View tipsView;
    public RecyclerView recyclerView;
    /**
     * The adapter's backing list; a change made to it from outside shows only after the adapter is
     * notified.
     */
    public final List<SSZTransitionEffectEntity> effects = new ArrayList<>();
    private final EffectAdapter adapter = new EffectAdapter();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        FrameLayout root = new FrameLayout(inflater.getContext());
        recyclerView = new RecyclerView(inflater.getContext());
        recyclerView.setLayoutManager(new LinearLayoutManager(inflater.getContext(), LinearLayoutManager.HORIZONTAL, false));
        recyclerView.setAdapter(adapter);
        // Added first so that the edit panel and tips view, added later, draw above the list.
        root.addView(recyclerView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        editPanel = new FrameLayout(inflater.getContext());
        editPanel.setVisibility(View.GONE);
        root.addView(editPanel);
        tipsView = new TextView(inflater.getContext());
        tipsView.setVisibility(View.GONE);
        root.addView(tipsView);
        return root;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs on every view creation, so a page whose view is rebuilt loads its effects again.
        if (helper != null && effectTableId != null) {
            helper.loadEffects(effectTableId);
        }
    }

    /** The tab's effects as loaded. */
    public void setEffects(List<SSZTransitionEffectEntity> loaded) {
        effects.clear();
        effects.addAll(loaded);
        // A whole-list refresh, since the new effects may share nothing with the old.
        adapter.notifyDataSetChanged();
    }

    public void closeEditPanel() {
        editPanel.setVisibility(View.GONE);
    }

    public void hideTips() {
        tipsView.setVisibility(View.GONE);
    }

    private final class EffectAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            TextView item = new TextView(parent.getContext());
            int size = parent.getResources().getDimensionPixelSize(R.dimen.media_sdk_effect_item_size);
            item.setLayoutParams(new RecyclerView.LayoutParams(size, size));
            item.setGravity(Gravity.CENTER);
            item.setTextColor(parent.getResources().getColor(R.color.media_sdk_white));
            item.setBackgroundResource(R.drawable.media_sdk_bg_effect_item);
            // An anonymous subclass, because ViewHolder is abstract.
            return new RecyclerView.ViewHolder(item) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            SSZTransitionEffectEntity effect = effects.get(position);
            ((TextView) holder.itemView).setText(effect.getName());
            holder.itemView.setOnClickListener(v -> {
                // Read at tap time instead of the bound position, so the tap reports the item's
                // current place (the third item gives 2); NO_POSITION, while the item is being
                // removed or rebound, drops the tap.
                int index = holder.getBindingAdapterPosition();
                if (effectCallback != null && index != RecyclerView.NO_POSITION) {
                    effectCallback.onEffectClick(effects.get(index), index);
                }
            });
        }

        @Override
        public int getItemCount() {
            return effects.size();
        }
    }
}
