/*
 * Fragment that inflates the game-selection layout and opens a dialog to start either an 01 game
 * or a cricket game, through two handlers that ignore their View argument.
 */
package com.solledex.app;

import android.app.DialogFragment;
import android.app.Fragment;
import android.app.FragmentManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class ChooseGame extends Fragment {

	public ChooseGame() {
		// Empty constructor required for fragment subclasses
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		// Passing false leaves attaching the returned view to the framework, which adds it to the
		// container itself.
		View rootView = inflater.inflate(R.layout.fragment_choose_game, container, false);

		return rootView;
	}

	public void ShowChooseGameDialog(View view) {
		// The fragment must be attached here, since an unattached fragment has no manager to show
		// the dialog with.
		FragmentManager fragmentManager = getFragmentManager();
		DialogFragment startmatchDialog = new Start01GameDialog();
		startmatchDialog.show(fragmentManager, "");
	}

	public void showChooseCricketGameDialog(View view) {
		FragmentManager fragmentManager = getFragmentManager();
		DialogFragment startCricketGameDialog = new StartCricketGameDialog();
		startCricketGameDialog.show(fragmentManager, "");
	}
}
