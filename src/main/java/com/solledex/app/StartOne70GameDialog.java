/*
 * Shows a setup dialog for a One70 game where the user picks a maximum dart count and one stored
 * player, then starts One70Activity with both as Intent extras. onCreateDialog loads the players
 * from Database, and the DialogFragment runs it before onCreateView, which inflates the layout and
 * fills the picker and spinner from that list. Pressing OK reads both widgets back into the Intent
 * and dismisses the dialog.
 */
package com.solledex.app;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.NumberPicker;
import android.widget.Spinner;

import java.util.ArrayList;

public class StartOne70GameDialog extends DialogFragment implements View.OnClickListener, AdapterView.OnItemSelectedListener {

    View view;

    ArrayList<Player> players;
    Database database;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        this.view = inflater.inflate(R.layout.startone70gamedialog, null);

        getDialog().setTitle(this.getString(R.string.setup_game));
        // The dialog cannot be closed with back or an outside touch, so OK, which starts the game,
        // is the way out.
        getDialog().setCancelable(false);

        Button dialogButton = (Button) view.findViewById(R.id.numberpickerdialogOK);

        dialogButton.setOnClickListener(this);

        fillDartsPicker();

        fillPlayerSpinner();

        return view;
    }

    private void fillDartsPicker() {
        NumberPicker numberPicker = (NumberPicker) this.view.findViewById(R.id.maxDartsPicker);
        numberPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);

        // The picker's own values run 1 to 5, and these labels turn each into a multiple of three:
        // 1 shows "3", 2 shows "6", up to 5 showing "15"; setValue(3) therefore shows 9 darts by
        // default.
        String[] nums = new String[5];
        for (int i = 3, j = 0; i <= 15; i += 3, j++)
            nums[j] = Integer.toString(i);

        numberPicker.setMinValue(1);
        numberPicker.setMaxValue(5);
        numberPicker.setWrapSelectorWheel(false);
        numberPicker.setDisplayedValues(nums);
        numberPicker.setValue(3);
    }

    private void fillPlayerSpinner() {
        Spinner playerSpinner = (Spinner) this.view.findViewById(R.id.playerSpinner);

        playerSpinner.setAdapter(new ArrayAdapter<>(this.view.getContext(), android.R.layout.simple_spinner_dropdown_item, this.players));

        playerSpinner.setOnItemSelectedListener(this);
    }

    @Override
    public void onClick(View v) {

        // user pressed OK button, start the game
        if (v == v.findViewById(R.id.numberpickerdialogOK)) {

            StartGame();
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapter) {
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View v, int position, long id) {
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        Context context = getActivity();
        this.database = new Database(context);

        this.players = this.database.getAllPlayers();

        return super.onCreateDialog(savedInstanceState);
    }

    private void StartGame() {
        Intent intent = new Intent(this.getDialog().getContext(), One70Activity.class);

        NumberPicker numberPicker = (NumberPicker) this.getDialog().findViewById(R.id.maxDartsPicker);
        // The picker value is 1-based while the label array is 0-based, so value 3 reads label
        // index 2, "9", and passes the integer 9.
        intent.putExtra("maxDarts", Integer.parseInt(numberPicker.getDisplayedValues()[numberPicker.getValue() - 1]));

        Spinner playerSpinner = (Spinner) this.view.findViewById(R.id.playerSpinner);
        // The selected Player object itself is put into the Intent, which requires Player to be
        // Serializable or Parcelable for this overload of putExtra.
        intent.putExtra("Player", (Player) playerSpinner.getSelectedItem());

        startActivity(intent);
        getDialog().dismiss();
    }
}
