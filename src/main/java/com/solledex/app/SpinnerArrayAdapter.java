/*
 * A spinner dropdown adapter over a fixed array of strings that can grey out chosen entries:
 * setItemPositionIsDisable marks a position, and isEnabled reports the mark to the list.
 */
package com.solledex.app;

import android.content.Context;
import android.widget.ArrayAdapter;

public class SpinnerArrayAdapter extends ArrayAdapter<String> {

	private boolean[] disabledPositions;

	public SpinnerArrayAdapter(Context context, String[] items) {
		super(context, android.R.layout.simple_spinner_dropdown_item, items);
		// One flag per item, all false at first, so every entry starts enabled; a position outside
		// 0 to length minus one throws ArrayIndexOutOfBoundsException.
		this.disabledPositions = new boolean[items.length];
	}

	public void setItemPositionIsDisable(int position, boolean isDisable) {
		this.disabledPositions[position] = isDisable;
	}

	@Override
	public boolean areAllItemsEnabled() {
		// Returning false makes the list ask isEnabled for each position.
		return false;
	}

	@Override
	public boolean isEnabled(int position) {
		return !this.disabledPositions[position];
	}
}
