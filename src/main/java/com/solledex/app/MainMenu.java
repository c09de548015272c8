/*
 * Supplies the main menu screen as a fragment whose view is inflated from the fragment_main_menu
 * layout without attaching it to the container.
 */
package com.solledex.app;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class MainMenu extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_main_menu, container, false);
		return rootView;
	}

}
