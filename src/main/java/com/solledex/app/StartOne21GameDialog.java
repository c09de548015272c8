/*
 * Shows a setup dialog for a 121 game and starts that game from it. onCreateDialog loads every
 * player from Database before onCreateView builds the layout, which the player spinner needs.
 * onCreateView fills a picker with dart limits and a spinner with the players. The OK button opens
 * One21Activity with the chosen dart limit and player, then closes the dialog.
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

public class StartOne21GameDialog extends DialogFragment implements View.OnClickListener, AdapterView.OnItemSelectedListener {

    View view;
    ArrayList<Player> players;
    Database database;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.startone70gamedialog, null);
        getDialog().setTitle(getString(R.string.setup_game));
        // With this off, back presses and outside taps do not close the dialog, so OK is the way
        // out.
        getDialog().setCancelable(false);
        Button dialogButton = (Button) view.findViewById(R.id.numberpickerdialogOK);
        dialogButton.setOnClickListener(this);
        fillDartsPicker();
        fillPlayerSpinner();
        return view;
    }

    private void fillDartsPicker() {
        NumberPicker numberPicker = (NumberPicker)view.findViewById(R.id.maxDartsPicker);
        // Keeps the picker's inner text field from taking focus, so values are only scrolled,
        // never typed.
        numberPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);

        // Multiples of 3 from 3 to 15
        String[] nums = new String[5];
        int index = 0;
        for(int i = 3; i <= 15; i = i + 3)
            nums[index++] = Integer.toString(i);
        // Values 1 to 5 index the five labels, so the value and the label differ: value 3 shows
        // "9".
        numberPicker.setMinValue(1);
        numberPicker.setMaxValue(5);
        numberPicker.setWrapSelectorWheel(false);
        numberPicker.setDisplayedValues(nums);
        numberPicker.setValue(3);
    }

    private void fillPlayerSpinner() {
        Spinner playerSpinner = (Spinner) view.findViewById(R.id.playerSpinner);
        // Each spinner row shows the text of its Player object's toString().
        playerSpinner.setAdapter(new ArrayAdapter(view.getContext(), android.R.layout.simple_spinner_dropdown_item, players));
        playerSpinner.setOnItemSelectedListener(this);
    }

    @Override
    public void onClick(View v) {
        // findViewById on a view returns that view when its own id matches, so this is true only
        // for the OK button.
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
        database = new Database(context);
        players = database.getAllPlayers();
        return super.onCreateDialog(savedInstanceState);
    }

    private void StartGame(){
        Intent intent = new Intent(getDialog().getContext(), One21Activity.class);
        NumberPicker numberPicker = (NumberPicker)getDialog().findViewById(R.id.maxDartsPicker);
        // Turns the picker value back into a label index and parses it: the default value 3 gives
        // index 2, "9", so maxDarts is 9.
        intent.putExtra("maxDarts", Integer.parseInt(numberPicker.getDisplayedValues()[numberPicker.getValue() - 1]));
        Spinner playerSpinner = (Spinner) view.findViewById(R.id.playerSpinner);
        intent.putExtra("Player", (Player)playerSpinner.getSelectedItem());
        startActivity(intent);
        getDialog().dismiss();
    }
}
