/*
 * A click listener bound to one list position. On click it hands the host's item at that position
 * to the host's item-click listener, if one is set.
 */
package com.dalveren.app.ui.home.native_home.preview_tools.page;

import android.view.View;

public final class PositionClickListener
		implements View.OnClickListener {

	public final ItemAdapter host;

	public final int position;

	public PositionClickListener(ItemAdapter host, int position) {
		this.host = host;
		this.position = position;
	}

	@Override
	public final void onClick(View view) {
		// The listener and the items list are read at click time, not at construction. position
		// must still be a valid index into items.
		ItemAdapter.OnItemClickListener listener = host.onItemClickListener;
		if (listener != null) {
			listener.onItemClick(host.items.get(position));
		}
	}

}
