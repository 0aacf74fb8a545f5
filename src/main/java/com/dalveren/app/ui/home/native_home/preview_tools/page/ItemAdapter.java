package com.dalveren.app.ui.home.native_home.preview_tools.page;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The rows of the template list: a home page section each, shown by its name (its type when it has
 * none); a tapped row hands its section to the listener.
 */
public final class ItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	public interface OnItemClickListener {
		void onItemClick(JSONObject item);
	}

	public final List<JSONObject> items = new ArrayList<>();

	public OnItemClickListener onItemClickListener;

	@NonNull
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
		return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext())
				.inflate(android.R.layout.simple_list_item_1, parent, false)) {
		};
	}

	@Override
	public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
		JSONObject item = items.get(position);
		String name = item.optString("name");
		((TextView) holder.itemView).setText(name.isEmpty() ? item.optString("type") : name);
		holder.itemView.setOnClickListener(new PositionClickListener(this, position));
	}

	@Override
	public int getItemCount() {
		return items.size();
	}
}
