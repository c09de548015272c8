/*
 * Shows the setup dialog for a practice match against a virtual player: the user picks a leg type,
 * match type, best-of count, a stored player and a virtual player level, and starting launches
 * PlayPracticeMatchActivity with these as Intent extras. onCreateDialog loads the stored players
 * first; onCreateView then fills every widget and only afterwards applies the choices saved in
 * SharedPreferences, so restored selections land on filled adapters and override the defaults.
 * Each start writes the current choices back under the same keys, and choosing a virtual level
 * shows a toast built from the average table.
 */
package com.solledex.app;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Gravity;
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
import android.widget.Toast;

import java.util.ArrayList;

public class StartPracticeGameDialog extends DialogFragment implements View.OnClickListener, AdapterView.OnItemSelectedListener {

    View view;
    private final String SHARED_PREFS = "com.solledex.app";

    ArrayList<Player> players;
    ArrayList<String> virtualPlayers;
    Database database;
    /**
     * Indexed by position in the virtual player spinner, so its 18 entries line up with
     * virtualPlayers; the -1 entries sit at positions 0, 6 and 12, the disabled group headers. For
     * example position 1, "Level 1", gives 39 and position 7, "Level 6", gives 24.
     */
    private int[] average = new int[]{-1, 39, 36, 33, 30, 27, //Beginner virtual Player levels.
            -1, 24, 21, 20, 19, 18, //Intermediate virtual Player levels.
            -1, 17, 16, 15, 14, 13};  //Good virtual Player levels.
    /**
     * Created once in onCreateView and reused for every level message, with only its text replaced
     * each time.
     */
    private Toast message;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        this.view = inflater.inflate(R.layout.choose_game_dialog, null);
        message = Toast.makeText(this.view.getContext(), "", Toast.LENGTH_SHORT);

        getDialog().setTitle(this.getResources().getString(R.string.setup_game));
        getDialog().setCancelable(false);

        Button dialogButton = (Button) view.findViewById(R.id.game_on_button);

        dialogButton.setOnClickListener(this);

        RadioButton g501Button = (RadioButton) this.view.findViewById(R.id.g501Radio);
        // 501 is the default leg type; restorePreferences, called later, may check a different
        // button.
        g501Button.setChecked(true);

        FillGameTypeSpinner();

        FillBestOfPicker();

        FillPlayerSpinners();

        // Must run after the three Fill calls, since it selects positions in the adapters they set
        // and sets values inside the picker's 1 to 51 range.
        restorePreferences();

        return view;
    }

    protected void restorePreferences() {
        SharedPreferences settings = this.getActivity().getSharedPreferences(SHARED_PREFS, Context.MODE_PRIVATE);

        // Empty strings and -1 mark a setting that was never saved, so on first use each block
        // below is skipped and the defaults stay.
        String p01_matchType = settings.getString("p01_MatchType", "");
        int p01_LegType = settings.getInt("p01_LegType", -1);
        int p01_BestOf = settings.getInt("p01_BestOf", -1);
        String p01_playerOne = settings.getString("p01_PlayerOne", "");
        String p01_playerTwo = settings.getString("p01_PlayerTwo", "");

        if (p01_matchType != "") {
            //Restore the MatchType setting.
            Spinner matchType = (Spinner) view.findViewById(R.id.spinner);
            // The spinner lists MatchType.values() in this same order, so the enum's position
            // found by name is the spinner position.
            int place = 0;
            for (MatchType m : MatchType.values()) {
                if (m.name().equals(p01_matchType)) break;
                place++;
            }
            matchType.setSelection(place);
        }

        if (p01_LegType != -1) {
            //Restore the LegType setting.
            View legType = view.findViewById(p01_LegType);
            if (legType instanceof RadioButton) // a stored id that no longer names a game button is passed over
                ((RadioButton) legType).setChecked(true);
        }

        if (p01_BestOf != -1) {
            //Restore the BestOf setting
            NumberPicker numberPicker = (NumberPicker) this.view.findViewById(R.id.numberPicker);
            // Walks the odd numbers 1 to 101 in step with picker values 1 to 51: a stored 7 is
            // matched at place 3 and sets value 4, whose label is "7". A stored number outside
            // this series leaves the default.
            int place = 0;
            for (int i = 1; i <= 101; i += 2) {
                if (p01_BestOf == i) {
                    numberPicker.setValue(place + 1);
                    break;
                }
                place++;
            }
        }

        if (p01_playerOne != "") {
            Spinner playerOne = (Spinner) view.findViewById(R.id.playerOneSpinner);
            int place = 0;
            // Matches on Player.Id, the value storedSharedPreferences writes; place ends at
            // players.size() when no player matches.
            for (Player p : this.players) {
                if (p.Id.equals(p01_playerOne))
                    break;
                place++;
            }
            if (place < this.players.size()) // the stored player may have been deleted
                playerOne.setSelection(place);
        }

        if (p01_playerTwo != "") {
            Spinner playerTwo = (Spinner) view.findViewById(R.id.playerTwoSpinner);
            // The level was stored as its displayed text, so it is found here by string equality
            // in virtualPlayers.
            int place = this.virtualPlayers.indexOf(p01_playerTwo);
            playerTwo.setSelection(place);
        }
    }

    private void FillPlayerSpinners() {
        Spinner playerOneSpinner = (Spinner) this.view.findViewById(R.id.playerOneSpinner);

        Spinner playerTwoSpinner = (Spinner) this.view.findViewById(R.id.playerTwoSpinner);

        playerOneSpinner.setAdapter(new ArrayAdapter<Player>(this.view.getContext(), android.R.layout.simple_spinner_dropdown_item, this.players));

        // 18 entries: three headers from string resources at positions 0, 6 and 12, each followed
        // by five levels; these positions must stay aligned with the average array and the
        // disabled positions below.
        this.virtualPlayers = new ArrayList<>();
        this.virtualPlayers.add(this.getResources().getString(R.string.beginner_level));
        this.virtualPlayers.add("Level 1");
        this.virtualPlayers.add("Level 2");
        this.virtualPlayers.add("Level 3");
        this.virtualPlayers.add("Level 4");
        this.virtualPlayers.add("Level 5");
        this.virtualPlayers.add(this.getResources().getString(R.string.intermediate_level));
        this.virtualPlayers.add("Level 6");
        this.virtualPlayers.add("Level 7");
        this.virtualPlayers.add("Level 8");
        this.virtualPlayers.add("Level 9");
        this.virtualPlayers.add("Level 10");
        this.virtualPlayers.add(this.getResources().getString(R.string.good_level));
        this.virtualPlayers.add("Level 11");
        this.virtualPlayers.add("Level 12");
        this.virtualPlayers.add("Level 13");
        this.virtualPlayers.add("Level 14");
        this.virtualPlayers.add("Level 15");

        SpinnerArrayAdapter adapter = new SpinnerArrayAdapter(this.view.getContext(), this.virtualPlayers.toArray(new String[this.virtualPlayers.size()]));
        adapter.setItemPositionIsDisable(0, true);
        adapter.setItemPositionIsDisable(6, true);
        adapter.setItemPositionIsDisable(12, true);

        //Level 1 is selected by default; the group headers are disabled.
        playerTwoSpinner.setAdapter(adapter);
        playerTwoSpinner.setSelection(1);
        playerTwoSpinner.setOnItemSelectedListener(this);

        playerOneSpinner.setOnItemSelectedListener(this);
    }

    private void FillGameTypeSpinner() {
        Spinner spinner = (Spinner) this.view.findViewById(R.id.spinner);

        ArrayList<String> spinnerItems = new ArrayList<>();
        for (MatchType m : MatchType.values()) {
            spinnerItems.add(m.name());
        }

        spinner.setAdapter(new ArrayAdapter<>(this.view.getContext(), android.R.layout.simple_spinner_dropdown_item, spinnerItems));
    }

    private void FillBestOfPicker() {
        NumberPicker numberPicker = (NumberPicker) this.view.findViewById(R.id.numberPicker);
        numberPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);

        // Picker values 1 to 51 carry the labels 1, 3, 5 up to 101, so every best-of count offered
        // is odd; setValue(3) shows "5" by default.
        String[] nums = new String[51];
        for (int i = 1, j = 0; i <= 101; i += 2, j++)
            nums[j] = Integer.toString(i);

        numberPicker.setMinValue(1);
        numberPicker.setMaxValue(51);
        numberPicker.setWrapSelectorWheel(false);
        numberPicker.setDisplayedValues(nums);
        numberPicker.setValue(3);
    }

    @Override
    public void onClick(View v) {

        // user pressed the game on button, start the game
        if (v == v.findViewById(R.id.game_on_button)) {
            StartGame();
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapter) {
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View v, int position, long id) {
        // Both player spinners report to this listener; only the virtual player spinner shows a
        // message.
        if ((Spinner) parent == this.view.findViewById(R.id.playerTwoSpinner)) {
            String msg = this.getResources().getString(R.string.needs_n_darts_on_average);
            // The selected position indexes average directly, so position 3, "Level 3", fills the
            // format with 33.
            msg = String.format(msg, "" + this.average[((Spinner) parent).getSelectedItemPosition()]);
            message.setText(msg);
            message.setGravity(Gravity.CENTER, 0, 0);
            message.show();
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        Context context = getActivity();
        // Runs before onCreateView in the DialogFragment lifecycle, so players is loaded before
        // FillPlayerSpinners and restorePreferences read it.
        database = new Database(context);

        players = database.getAllPlayers();

        return super.onCreateDialog(savedInstanceState);
    }

    private void StartGame() {

        Intent intent = new Intent(this.getDialog().getContext(), PlayPracticeMatchActivity.class);

        RadioGroup radioButtonGroup = (RadioGroup) this.getDialog().findViewById(R.id.chooseGameRadioGroup);

        int radioButtonID = radioButtonGroup.getCheckedRadioButtonId();
        View radioButton = radioButtonGroup.findViewById(radioButtonID);
        // The leg type is chosen by the checked button's child position, mapping the first four
        // children to 1001, 701, 501 and 301; any other index, including -1 when the view is not
        // found, falls back to 501.
        int idx = radioButtonGroup.indexOfChild(radioButton);

        switch (idx) {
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
                break;
        }

        Spinner gameSpinner = (Spinner) this.getDialog().findViewById(R.id.spinner);
        String matchTypeName = gameSpinner.getSelectedItem().toString();
        // Sent as the enum's name, the same text that is stored in preferences and matched by
        // name() on restore.
        intent.putExtra("MatchType", matchTypeName);

        NumberPicker numberPicker = (NumberPicker) this.getDialog().findViewById(R.id.numberPicker);
        // The 1-based picker value indexes the 0-based labels: value 3 reads "5" and sends 5.
        intent.putExtra("BestOf", Integer.parseInt(numberPicker.getDisplayedValues()[numberPicker.getValue() - 1]));

        Spinner playerOneSpinner = (Spinner) view.findViewById(R.id.playerOneSpinner);
        intent.putExtra("PlayerOne", (Player) playerOneSpinner.getSelectedItem());

        Spinner playerTwoSpinner = (Spinner) view.findViewById(R.id.playerTwoSpinner);
        // The level goes out as its displayed text, for example "Level 3", not as its spinner
        // position.
        intent.putExtra("VirtualPlayerLevel", (String) playerTwoSpinner.getSelectedItem());

        //Save the shared preferences.
        storedSharedPreferences(gameSpinner, numberPicker.getDisplayedValues()[numberPicker.getValue() - 1], playerOneSpinner,
                playerTwoSpinner, radioButtonID);

        startActivity(intent);
        getDialog().dismiss();
    }

    private void storedSharedPreferences(Spinner gameSpinner, String bestOf, Spinner playerOneSpinner, Spinner playerTwoSpinner, Integer radioButtonID) {
        //Saves the chosen settings so they are restored the next time the dialog opens.
        SharedPreferences settings = this.getActivity().getSharedPreferences(SHARED_PREFS, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();

        editor.putString("p01_MatchType", gameSpinner.getSelectedItem().toString());
        // The view id rather than the group index is stored, and restorePreferences looks it up
        // again with findViewById.
        editor.putInt("p01_LegType", radioButtonID);
        editor.putInt("p01_BestOf", Integer.parseInt(bestOf));
        editor.putString("p01_PlayerOne", ((Player) playerOneSpinner.getSelectedItem()).Id);
        editor.putString("p01_PlayerTwo", (String) playerTwoSpinner.getSelectedItem());

        // commit writes synchronously, so the settings are saved before startActivity runs.
        editor.commit();
    }
}
