/*
 * Shows a setup dialog for an x01 darts match: the user picks the starting score, match type,
 * best-of leg count and two players, and PlayMatchActivity is launched with those choices as
 * intent extras. onCreateDialog loads the players from Database before onCreateView builds the
 * widgets from that list and then applies the choices saved last time. Both player spinners report
 * to onItemSelected, which moves one of them away when both show the same player. The start button
 * reads every widget, stores the choices in shared preferences for the next opening, starts the
 * match and dismisses the dialog.
 */
package com.solledex.app;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.NumberPicker;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;

import java.util.ArrayList;

public class Start01GameDialog extends DialogFragment implements View.OnClickListener, AdapterView.OnItemSelectedListener {

    /**
     * Inflated layout root, set in onCreateView; every helper looks its widgets up here, so none
     * of them may run before it is set.
     */
    View view;
    /**
     * Filled in onCreateDialog; both player adapters show this list, so a spinner position is an
     * index into it.
     */
    ArrayList<Player> players;
    Database database;
    /**
     * Preference file read by restorePreferences and written by storedSharedPreferences under the
     * same keys.
     */
    private final String SHARED_PREFS = "com.solledex.app";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.choose_game_dialog, null);
        getDialog().setTitle(getResources().getString(R.string.setup_game));
        getDialog().setCancelable(false) ;
        Button dialogButton = (Button) view.findViewById(R.id.game_on_button);
        dialogButton.setOnClickListener(this);
        ((RadioButton)view.findViewById(R.id.g501Radio)).setChecked(true);
        // The 501 button is checked first as the default. The widgets must be filled before
        // restorePreferences runs, because it selects positions inside the adapters and picker
        // range set up here.
        FillGameTypeSpinner();
        FillBestOfPicker();
        FillPlayerSpinners();
        restorePreferences();
        return view;
    }

    /**
     * Reapplies the choices saved by storedSharedPreferences; a key read back as its default
     * leaves that widget on the value onCreateView set.
     */
    protected void restorePreferences(){
        SharedPreferences settings = getActivity().getSharedPreferences(SHARED_PREFS, Context.MODE_PRIVATE);
        String mt = settings.getString("x01_MatchType", "");
        int lt = settings.getInt("x01_LegType", -1);
        int bo = settings.getInt("x01_BestOf", -1);
        String p1 = settings. getString("x01_PlayerOne", "");
        String p2 = settings.getString("x01_PlayerTwo", "");
        if(mt != "") {
            Spinner spinner = (Spinner) view.findViewById(R.id.spinner);
            // MatchType.values() is in the order FillGameTypeSpinner used to build the spinner, so
            // the count of names before the match is the spinner position.
            int index = 0;
            for(MatchType m:MatchType.values()) {
                if(m.name().equals(mt))
                    break;
                index++;
            }
            spinner.setSelection(index);
        }
        if(lt != -1){
            View radioButton = view.findViewById(lt);
            if (radioButton instanceof RadioButton) // a stored id that no longer names a game button is passed over
                ((RadioButton) radioButton).setChecked(true);
        }
        if(bo != -1){
            NumberPicker numberPicker = (NumberPicker) view.findViewById(R.id.numberPicker);
            // Turns the saved odd leg count back into a 1-based picker position. For bo = 5, i = 1
            // and 3 raise index to 2, then i = 5 matches and ++index sets the picker to 3, which
            // FillBestOfPicker labels "5".
            int index = 0;
            for(int i = 1; i <= 101; i = i + 2)
                if(bo == i){
                    numberPicker.setValue(++index);
                    break;
                }
                else
                    index++;
        }
        if(p1 != "") {
            Spinner playerOneSpinner = (Spinner) view.findViewById(R.id.playerOneSpinner);
            // If no player's Id matches, index ends equal to players.size().
            int index = 0;
            for(Player p:players)
                if(p.Id.equals(p1))
                    break;
                else
                    index++;
            if (index < players.size()) // the stored player may have been deleted
                playerOneSpinner.setSelection(index);
        }
        if(p2 != "") {
            Spinner playerTwoSpinner = (Spinner) view.findViewById(R.id.playerTwoSpinner);
            int index = 0;
            for(Player p:players)
                if(p.Id.equals(p2))
                    break;
                else
                    index++;
            if (index < players.size()) // the stored player may have been deleted
                playerTwoSpinner.setSelection(index);
        }
    }

    /**
     * Each spinner gets its own adapter over the same players list, and both report to
     * onItemSelected, which tells them apart by the parent's id.
     */
    private void FillPlayerSpinners(){
        Spinner playerOneSpinner = (Spinner) view.findViewById(R.id.playerOneSpinner);
        Spinner playerTwoSpinner = (Spinner) view.findViewById(R.id.playerTwoSpinner);
        playerOneSpinner.setAdapter(new ArrayAdapter(view.getContext(), android.R.layout.simple_spinner_dropdown_item ,players));
        playerTwoSpinner.setAdapter(new ArrayAdapter(view.getContext(), android.R.layout.simple_spinner_dropdown_item ,players));
        playerTwoSpinner.setOnItemSelectedListener(this);
        playerOneSpinner.setOnItemSelectedListener(this);
    }
    private void FillGameTypeSpinner(){
        Spinner spinner = (Spinner) view.findViewById(R.id.spinner);
        ArrayList<String> spinnerItems = new ArrayList<>();
        for(MatchType m:MatchType.values())
            spinnerItems.add(m.name());
        spinner.setAdapter(new ArrayAdapter(view.getContext(), android.R.layout.simple_spinner_dropdown_item , spinnerItems));
    }
    /**
     * Picker position p shows the odd count 2p - 1, so positions 1..51 show 1..101, and the
     * default position 3 shows 5. Blocking descendant focus stops the picker's text field from
     * taking focus.
     */
    private void FillBestOfPicker(){
        NumberPicker numberPicker = (NumberPicker)view.findViewById(R.id.numberPicker);
        numberPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);

        // Odd values 1..101, picker positions 1..51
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
        // A view's findViewById returns the view itself when its own id matches, so this holds
        // only for the start button.
        if (v == v.findViewById(R.id.game_on_button)) {
            StartGame();
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapter) {
    }

    /**
     * When both spinners show the same player, the one the user did not touch moves to position 1
     * if the shared position is 0, otherwise to 0; for example, both at 2 sends the other to 0.
     * The moved spinner calls back here, but the positions now differ, so nothing more happens.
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
     * DialogFragment calls this before onCreateView, so players is filled before the spinners need
     * it.
     */
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Context context = getActivity();
        database = new Database(context);
        players = database.getAllPlayers();
        return super.onCreateDialog(savedInstanceState);
    }

    private void StartGame(){
        Intent intent = new Intent(getDialog().getContext(), PlayMatchActivity.class);
        RadioGroup radioButtonGroup = (RadioGroup) getDialog().findViewById(R.id.chooseGameRadioGroup);
        int radioButtonID = radioButtonGroup.getCheckedRadioButtonId();
        View radioButton = radioButtonGroup.findViewById(radioButtonID);
        // The leg type follows the checked button's position in the group rather than its id, so
        // the layout's child order decides the score; any other position falls back to 501.
        int idx = radioButtonGroup.indexOfChild(radioButton);
        switch (idx){
            case 0:
                intent.putExtra("LegType", LegType.game1001.GetValue());
                break;
            case 1:
                intent.putExtra("LegType", LegType.game701.GetValue());
                break;
            case 2:
                intent.putExtra("LegType", LegType.game501.GetValue());
                break;
            case 3:
                intent.putExtra("LegType", LegType.game301.GetValue());
                break;
            default:
                intent.putExtra("LegType", LegType.game501.GetValue());
        }
        Spinner spinner = (Spinner) getDialog().findViewById(R.id.spinner);
        intent.putExtra("MatchType", spinner.getSelectedItem().toString());
        NumberPicker numberPicker = (NumberPicker)getDialog().findViewById(R.id.numberPicker);
        // The picker value is a 1-based position, so the count is parsed from the label at value -
        // 1; position 3 reads nums[2], which is "5".
        intent.putExtra("BestOf", Integer.parseInt(numberPicker.getDisplayedValues()[numberPicker.getValue() - 1]));
        Spinner playerOneSpinner = (Spinner) view.findViewById(R.id.playerOneSpinner);
        // putExtra accepts a Player here, so Player is Serializable or Parcelable.
        intent.putExtra("PlayerOne", (Player)playerOneSpinner.getSelectedItem());
        Spinner playerTwoSpinner = (Spinner) view.findViewById(R.id.playerTwoSpinner);
        intent.putExtra("PlayerTwo", (Player)playerTwoSpinner.getSelectedItem());
        storedSharedPreferences(spinner, numberPicker.getDisplayedValues()[numberPicker.getValue() - 1], playerOneSpinner, playerTwoSpinner, radioButtonID);
        startActivity(intent);
        getDialog().dismiss();
    }

    /**
     * Writes the keys that restorePreferences reads. The leg type is kept as the checked button's
     * view id, which restorePreferences looks up directly. commit writes synchronously before the
     * match activity is started.
     */
    private void storedSharedPreferences(Spinner spinner, String bestOf, Spinner playerOneSpinner, Spinner playerTwoSpinner, Integer radioButtonID) {
        SharedPreferences settings = getActivity().getSharedPreferences(SHARED_PREFS, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString("x01_MatchType", spinner.getSelectedItem().toString());
        editor.putInt("x01_LegType", radioButtonID);
        editor.putInt("x01_BestOf", Integer.parseInt(bestOf));
        editor.putString("x01_PlayerOne", ((Player)playerOneSpinner.getSelectedItem()).Id);
        editor.putString("x01_PlayerTwo",((Player)playerTwoSpinner.getSelectedItem()).Id);
        editor.commit();
    }
}
