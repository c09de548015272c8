/*
 * Fragment that only inflates the number-input layout and returns it.
 */
package com.solledex.app;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class number_input extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Passing false leaves attaching the view to the fragment framework.
        return inflater.inflate(R.layout.fragment_number_input, container, false);
    }
}
