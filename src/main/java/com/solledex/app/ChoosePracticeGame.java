/*
 * Fragment whose only job is to inflate the practice-game selection layout, leaving the framework
 * to attach the view to its container.
 */
package com.solledex.app;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class ChoosePracticeGame extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_choose_practice_game, container, false);
		return rootView;
	}

}
