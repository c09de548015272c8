/*
 * Shows a setup dialog for a cricket darts match: the user picks a best-of leg count and two
 * players, and CricketGame is launched with them as intent extras. onCreateDialog loads the
 * players from Database before onCreateView builds the picker and both spinners from that list.
 * Both spinners report to onItemSelected, which moves one of them away when both show the same
 * player. The start button reads the widgets, starts the game and dismisses the dialog, and
 * nothing is saved between openings.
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

public class StartCricketGameDialog extends DialogFragment implements View.OnClickListener, AdapterView.OnItemSelectedListener {

    /**
     * Inflated layout root, set in onCreateView and searched by every helper, so none of them may
     * run earlier.
     */
    View view;
    ArrayList<Player> players;
    Database database;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.choose_cricketgame_dialog, null);
        getDialog().setTitle(getResources().getString(R.string.setup_game));
        getDialog().setCancelable(false) ;
        Button dialogButton = (Button) view.findViewById(R.id.game_on_button);
        dialogButton.setOnClickListener(this);
        FillBestOfPicker();
        FillPlayerSpinners();
        return view;
    }

    private void FillPlayerSpinners(){
        Spinner playerOneSpinner = (Spinner) view.findViewById(R.id.playerOneSpinner);
        Spinner playerTwoSpinner = (Spinner) view.findViewById(R.id.playerTwoSpinner);
        // Separate adapters over one players list, so the same position means the same player in
        // each spinner.
        playerOneSpinner.setAdapter(new ArrayAdapter(view.getContext(), android.R.layout.simple_spinner_dropdown_item ,players));
        playerTwoSpinner.setAdapter(new ArrayAdapter(view.getContext(), android.R.layout.simple_spinner_dropdown_item ,players));
        playerTwoSpinner.setOnItemSelectedListener(this);
        playerOneSpinner.setOnItemSelectedListener(this);
    }

    /**
     * Position p shows the odd count 2p - 1, from 1 at position 1 to 101 at position 51; the
     * default position 3 shows 5.
     */
    private void FillBestOfPicker(){
        NumberPicker numberPicker = (NumberPicker)view.findViewById(R.id.numberPicker);
        numberPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);

        String[] nums = new String[51];
        int index = 0;
        for(int i = 1; i <= 101; i = i + 2)
            nums[index++] = Integer.toString(i);
        numberPicker.setMinValue(1);
        numberPicker.setMaxValue(51);
        numberPicker.setWrapSelectorWheel(false);
        numberPicker.setDisplayedValues(nums);
        numberPicker.setValue(3);

    }
    @Override
    public void onClick(View v) {
        if (v == v.findViewById(R.id.game_on_button)) {
            StartGame();
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapter) {
    }

    /**
     * With more than one player, a clash is settled by moving the untouched spinner to position 1
     * when the shared position is 0, else to 0.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View v, int position, long id) {
        Spinner playerOneSpinner = (Spinner) view.findViewById(R.id.playerOneSpinner);
        Spinner playerTwoSpinner = (Spinner) view.findViewById(R.id.playerTwoSpinner);
        int playerOneSpinnerIndex = players.indexOf(playerOneSpinner.getSelectedItem());
        int playerTwoSpinnerIndex = players.indexOf(playerTwoSpinner.getSelectedItem());
        if (playerOneSpinnerIndex == playerTwoSpinnerIndex && players.size() > 1) { // a single player plays both sides
            if (parent.getId() == R.id.playerOneSpinner) {
                playerTwoSpinner.setSelection(playerOneSpinnerIndex == 0 ? 1 : 0);
            }
            if (parent.getId() == R.id.playerTwoSpinner) {
                playerOneSpinner.setSelection(playerTwoSpinnerIndex == 0 ? 1 : 0);
            }
        }
    }

    /**
     * Runs before onCreateView, so players is ready when the spinners are filled.
     */
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Context context = getActivity();
        database = new Database(context);
        players = database.getAllPlayers();
        return super.onCreateDialog(savedInstanceState);
    }

    private void StartGame(){
        Intent intent = new Intent(getDialog().getContext(), CricketGame.class);
        NumberPicker numberPicker = (NumberPicker)getDialog().findViewById(R.id.numberPicker);
        // getValue is a 1-based position, so the label at getValue() - 1 is parsed; position 3
        // gives 5.
        intent.putExtra("BestOf", Integer.parseInt(numberPicker.getDisplayedValues()[numberPicker.getValue() - 1]));
        Spinner playerOneSpinner = (Spinner) view.findViewById(R.id.playerOneSpinner);
        intent.putExtra("PlayerOne", (Player)playerOneSpinner.getSelectedItem());
        Spinner playerTwoSpinner = (Spinner) view.findViewById(R.id.playerTwoSpinner);
        intent.putExtra("PlayerTwo", (Player)playerTwoSpinner.getSelectedItem());
        startActivity(intent);
        getDialog().dismiss();
    }
}
