/*
 * Carries the tab strip's current position through view state saving, appending it after the
 * superclass state in the parcel.
 */
package com.dalveren.sz.mediasdk.ui.view.tab;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

import androidx.annotation.Keep;

@Keep
class PagerSlidingTabStrip$SavedState extends View.BaseSavedState {
	public static final Parcelable.Creator<PagerSlidingTabStrip$SavedState> CREATOR = new Parcelable.Creator<PagerSlidingTabStrip$SavedState>() {
		public PagerSlidingTabStrip$SavedState createFromParcel(Parcel in) {
			return new PagerSlidingTabStrip$SavedState(in);
		}

		public PagerSlidingTabStrip$SavedState[] newArray(int size) {
			return new PagerSlidingTabStrip$SavedState[size];
		}
	};

	public int currentPosition;

	public PagerSlidingTabStrip$SavedState(Parcelable superState) {
		super(superState);
	}

	/**
	 * Reads fields in the same order writeToParcel writes them, superclass state first and then
	 * currentPosition. Changing one order without the other misreads the parcel.
	 */
	private PagerSlidingTabStrip$SavedState(Parcel in) {
		super(in);
		currentPosition = in.readInt();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		dest.writeInt(currentPosition);
	}
}
