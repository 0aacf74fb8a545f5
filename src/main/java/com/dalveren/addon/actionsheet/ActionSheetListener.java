package com.dalveren.addon.actionsheet;

/**
 * Callback for an action sheet, reporting either a selected index or a cancellation.
 */
public interface ActionSheetListener {
	/**
	 * when an action is selected;
	 *
	 * @param index the selected index
	 */
	void onItemSelected(int index);

	/**
	 * when action sheet is cancelled;
	 */
	void onCancel();
}
