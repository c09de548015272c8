/*
 * Shows a setup dialog for cricket practice against a computer opponent: the user picks one real
 * player, a best-of leg count and an opponent level, and CricketPracticeGame is launched with them
 * as intent extras. onCreateDialog loads the players from Database before onCreateView fills the
 * picker and spinners. The first spinner lists players, while the second lists level names grouped
 * under three header entries that are marked disabled in its adapter. The start button sends the
 * chosen player and the level text, then dismisses the dialog.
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

public class StartCricketPracticeGameDialog extends DialogFragment implements View.OnClickListener, AdapterView.OnItemSelectedListener {

    View view;
    ArrayList<Player> players;
    /**
     * Texts for the second spinner, rebuilt on each call to FillPlayerSpinners; the adapter
     * receives a new array made from this list.
     */
    ArrayList<String> virtualPlayers;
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
        playerOneSpinner.setAdapter(new ArrayAdapter(view.getContext(), android.R.layout.simple_spinner_dropdown_item ,players));
        // Order matters: a header string from resources, then five levels, repeated three times,
        // which puts the headers at positions 0, 6 and 12, the positions disabled below.
        virtualPlayers = new ArrayList<String>();
        virtualPlayers.add(getResources().getString(R.string.beginner_level));
        virtualPlayers.add("Level 1");
        virtualPlayers.add("Level 2");
        virtualPlayers.add("Level 3");
        virtualPlayers.add("Level 4");
        virtualPlayers.add("Level 5");
        virtualPlayers.add(getResources().getString(R.string.intermediate_level));
        virtualPlayers.add("Level 6");
        virtualPlayers.add("Level 7");
        virtualPlayers.add("Level 8");
        virtualPlayers.add("Level 9");
        virtualPlayers.add("Level 10");
        virtualPlayers.add(getResources().getString(R.string.good_level));
        virtualPlayers.add("Level 11");
        virtualPlayers.add("Level 12");
        virtualPlayers.add("Level 13");
        virtualPlayers.add("Level 14");
        virtualPlayers.add("Level 15");
        SpinnerArrayAdapter adapter = new SpinnerArrayAdapter(view.getContext(), virtualPlayers.toArray(new String[virtualPlayers.size()]));
        // Group headers are not selectable
        adapter.setItemPositionIsDisable(0,true);
        adapter.setItemPositionIsDisable(6,true);
        adapter.setItemPositionIsDisable(12,true);
        playerTwoSpinner.setAdapter(adapter);
        // Starts on position 1, "Level 1", so the first selection is not a disabled header.
        playerTwoSpinner.setSelection(1);
        playerTwoSpinner.setOnItemSelectedListener(this);
        playerOneSpinner.setOnItemSelectedListener(this);
    }

    /**
     * Position p shows the odd count 2p - 1, so positions 1..51 show 1..101, with 5 at the default
     * position 3.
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
     * The second spinner holds level strings, not Player objects, so players.indexOf finds no
     * match for its item and returns -1. The two indexes are therefore equal only when the first
     * spinner's item is not in players either.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View v, int position, long id) {
        Spinner playerOneSpinner = (Spinner) view.findViewById(R.id.playerOneSpinner);
        Spinner playerTwoSpinner = (Spinner) view.findViewById(R.id.playerTwoSpinner);
        int playerOneSpinnerIndex = players.indexOf(playerOneSpinner.getSelectedItem());
        int playerTwoSpinnerIndex = players.indexOf(playerTwoSpinner.getSelectedItem());
        if (playerOneSpinnerIndex == playerTwoSpinnerIndex) {
            if (parent.getId() == R.id.playerOneSpinner) {
                playerTwoSpinner.setSelection(playerOneSpinnerIndex == 0 ? 1 : 0);
            }
            if (parent.getId() == R.id.playerTwoSpinner) {
                playerOneSpinner.setSelection(playerTwoSpinnerIndex == 0 ? 1 : 0);
            }
        }
    }

    /**
     * Runs before onCreateView, so players is ready for the first spinner.
     */
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Context context = getActivity();
        database = new Database(context);
        players = database.getAllPlayers();
        return super.onCreateDialog(savedInstanceState);
    }

    private void StartGame(){
        Intent intent = new Intent(getDialog().getContext(), CricketPracticeGame.class);
        NumberPicker numberPicker = (NumberPicker)getDialog().findViewById(R.id.numberPicker);
        // The picker value is a 1-based position, so position 3 reads the label "5".
        intent.putExtra("BestOf", Integer.parseInt(numberPicker.getDisplayedValues()[numberPicker.getValue() - 1]));
        Spinner playerOneSpinner = (Spinner) view.findViewById(R.id.playerOneSpinner);
        intent.putExtra("PlayerOne", (Player)playerOneSpinner.getSelectedItem());
        Spinner playerTwoSpinner = (Spinner) view.findViewById(R.id.playerTwoSpinner);
        // The opponent level goes out as its displayed text, for example "Level 3", rather than as
        // a position; the cast holds because the second adapter is built from strings.
        intent.putExtra("VirtualPlayerLevel", (String)playerTwoSpinner.getSelectedItem());
        startActivity(intent);
        getDialog().dismiss();
    }
}
