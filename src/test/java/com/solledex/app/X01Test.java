/*
 * End-to-end tests of x01 play. A test opens the x01 dialog from the Match or Practice chooser and
 * sets it up. It then starts the play activity and drives the MatchActivity in its Game tab
 * through the keypad. Finally it checks remainders, averages, dialogs and what the Database
 * stored. The menu field links the steps: x01Dialog or a test sets it by launching, and dialogView
 * and Screens.next read it, so it must be set before either runs.
 */
package com.solledex.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.view.View;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class X01Test {

    private SolleDex menu;

    /** Opens the x01 dialog of the given menu screen and sets it to 301 in legs, the best of and player two given. */
    private View x01Dialog(String screen, int bestOf, int playerTwo) {
        // Launches afresh on each call, so players must already exist. The picker value is not the
        // leg count: startMatch passes 2 and the game then reads Best of 3 legs.
        menu = Screens.launch();
        Screens.clickText(menu, screen);
        Screens.clickText(menu, "x01");
        View dialog = dialogView();
        ((RadioButton) dialog.findViewById(R.id.g301Radio)).setChecked(true);
        ((Spinner) dialog.findViewById(R.id.spinner)).setSelection(MatchType.Legs.ordinal());
        ((NumberPicker) dialog.findViewById(R.id.numberPicker)).setValue(bestOf);
        ((Spinner) dialog.findViewById(R.id.playerTwoSpinner)).setSelection(playerTwo);
        return dialog;
    }

    /** Match, x01: 301, legs, best of 3, Anna against Ben. */
    private PlayMatchActivity startMatch() {
        // Anna is added first and Ben second, so player-two position 1 is Ben, as
        // theDialogRemembersItsSettings confirms.
        Screens.addPlayers("Anna", "Ben");
        Screens.click(x01Dialog("Match", 2, 1).findViewById(R.id.game_on_button));
        return Screens.next(menu, PlayMatchActivity.class);
    }

    private View dialogView() {
        Screens.idle();
        // The idle lets the dialog fragment that the x01 click showed attach before it is looked
        // up.
        return ((DialogFragment) menu.getFragmentManager().findFragmentByTag("")).getDialog().getWindow().getDecorView();
    }

    private static MatchActivity game(PlayMatchActivity play) {
        // The play screen hosts its game as an embedded activity named Game, which is reached
        // through its LocalActivityManager.
        return (MatchActivity) play.getLocalActivityManager().getActivity("Game");
    }

    private static void checkout(int darts) {
        // A finishing score opens a dialog that asks how many darts were used. darts 1 to 3 index
        // the buttons, so 3 clicks ThreeDartsButton.
        Dialog dialog = ShadowDialog.getLatestDialog();
        int[] buttons = { R.id.OneDartButton, R.id.TwoDartsButton, R.id.ThreeDartsButton };
        Screens.click(dialog.findViewById(buttons[darts - 1]));
    }

    private static void clear(MatchActivity game) {
        // A refused score stays typed in the Score field, so Clear is pressed until the field is
        // empty.
        while (!Screens.text(game, R.id.Score).isEmpty()) {
            Screens.click(game.findViewById(R.id.ClearButton));
        }
    }

    /** Anna checks out 121 in three darts and wins the match; answers the database it was stored in. */
    private static Database annaChecksOutAndWins(MatchActivity game) {
        // Anna's remainder must be exactly 121 for this visit to finish the leg. This leg must
        // also decide the match, or the title will not match.
        Screens.enter(game, 121);
        checkout(3);
        assertEquals("Anna wins the match!", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        return new Database(game);
    }

    /** Holds player one's remainder, checks the last score the dialog offers and corrects it to the given text. */
    private static void correct(MatchActivity game, String last, String corrected) {
        // A long press on player one's remainder opens a dialog holding that player's last score.
        // Confirming replaces the score; confirming an empty text leaves the remainder as it was,
        // as both tests show.
        game.findViewById(R.id.FirstPlayerRemaining).performLongClick();
        AlertDialog correction = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(last, ((EditText) shadowOf(correction).getView()).getText().toString());
        ((EditText) shadowOf(correction).getView()).setText(corrected);
        Screens.click(correction.getButton(DialogInterface.BUTTON_POSITIVE));
    }

    private static int count(Database db, String sql) {
        Cursor cursor = db.getReadableDatabase().rawQuery(sql, null);
        cursor.moveToFirst();
        int count = cursor.getInt(0);
        cursor.close();
        return count;
    }

    @Test
    public void x01MatchIsPlayedToTheWinnerAndStored() {
        MatchActivity game = game(startMatch());
        assertEquals("Best of 3 legs", Screens.text(game, R.id.gameTypeTextView));
        assertEquals("301", Screens.text(game, R.id.FirstPlayerRemaining));

        // 179 and 181 are refused and leave 301. 180 then leaves 121.
        for (int refused : new int[] { 179, 181 }) {
            Screens.enter(game, refused);
            assertEquals("301", Screens.text(game, R.id.FirstPlayerRemaining));
            clear(game);
        }
        Screens.enter(game, 180);
        assertEquals("121", Screens.text(game, R.id.FirstPlayerRemaining));

        // Correcting 180 to 140 gives 301 - 140 = 161.
        correct(game, "180", "140");
        assertEquals("161", Screens.text(game, R.id.FirstPlayerRemaining));
        correct(game, "140", "");
        assertEquals("161", Screens.text(game, R.id.FirstPlayerRemaining));

        // Turns alternate, so 100 is Ben's visit. Anna's 160 would leave 1, so her remainder stays
        // 161 and her typed digits are cleared.
        Screens.enter(game, 100);
        Screens.enter(game, 160);
        assertEquals("161", Screens.text(game, R.id.FirstPlayerRemaining));
        clear(game);
        Screens.enter(game, 161);
        // 161 needs three darts, so the two-dart answer is disabled.
        assertFalse(ShadowDialog.getLatestDialog().findViewById(R.id.TwoDartsButton).isEnabled());
        checkout(3);
        assertEquals("Legs (1)", Screens.text(game, R.id.firstPlayerLegsTextView));
        // Anna's two visits in the leg, 140 and 161, average (140 + 161) / 2 = 150.5.
        assertEquals("Average (150.5)", Screens.text(game, R.id.firstPlayerGameAverageTextView));

        // Ben opens the second leg: 301 - 60 = 241. Anna then scores 180, leaving 121, and Ben
        // scores 60.
        Screens.enter(game, 60);
        assertEquals("241", Screens.text(game, R.id.SecondPlayerRemaining));
        Screens.enter(game, 180);
        Screens.enter(game, 60);
        Database db = annaChecksOutAndWins(game);
        Player anna = db.getAllPlayers().get(0);
        // 161 is her highest finish. Her second leg took six darts: a 180 visit and a three-dart
        // 121. Ben's two 60s are the only stored 60s, and the legs table holds four rows.
        assertEquals(1, db.getNumberOfWonGames(anna));
        assertEquals(161, db.getHighestFinish(anna));
        assertEquals(6, db.getBest301Leg(anna));
        assertEquals(4, count(db, "select count(*) from legs"));
        assertEquals(2, count(db, "select count(*) from scores where score = 60"));
    }

    @Test
    public void theDialogRemembersItsSettings() {
        startMatch();
        Screens.clickText(menu, "x01");
        View dialog = dialogView();
        RadioGroup games = (RadioGroup) dialog.findViewById(R.id.chooseGameRadioGroup);
        assertEquals(R.id.g301Radio, games.getCheckedRadioButtonId());
        assertEquals("Legs", ((Spinner) dialog.findViewById(R.id.spinner)).getSelectedItem().toString());
        assertEquals(2, ((NumberPicker) dialog.findViewById(R.id.numberPicker)).getValue());
        assertEquals("Ben", ((Spinner) dialog.findViewById(R.id.playerTwoSpinner)).getSelectedItem().toString());
    }

    @Test
    public void theDialogKeepsTheTwoPlayersApart() {
        Screens.addPlayers("Anna", "Ben");
        menu = Screens.launch();
        Screens.clickText(menu, "Match");
        Screens.clickText(menu, "x01");
        View dialog = dialogView();
        Spinner one = (Spinner) dialog.findViewById(R.id.playerOneSpinner);
        Spinner two = (Spinner) dialog.findViewById(R.id.playerTwoSpinner);
        assertNotEquals(one.getSelectedItemPosition(), two.getSelectedItemPosition());
        // The attempt to give player two the same position as player one is undone once the idle
        // has run the selection callbacks.
        two.setSelection(one.getSelectedItemPosition());
        Screens.idle();
        assertNotEquals(one.getSelectedItemPosition(), two.getSelectedItemPosition());
    }

    @Test
    public void theDialogsPassOverSavedSettingsThatNoLongerFit() {
        Screens.addPlayers("Anna");
        // commit writes synchronously, so the settings are in place before launch. The Match and
        // Practice dialogs have separate keys, and the stored names match no player.
        RuntimeEnvironment.getApplication().getSharedPreferences("com.solledex.app", Context.MODE_PRIVATE).edit()
                .putInt("x01_LegType", 1).putString("x01_PlayerOne", "deleted").putString("x01_PlayerTwo", "deleted")
                .putInt("p01_LegType", 1).putString("p01_PlayerOne", "deleted").commit();
        menu = Screens.launch();
        for (String screen : new String[] { "Match", "Practice" }) {
            Screens.clickText(menu, screen);
            Screens.clickText(menu, "x01");
            View dialog = dialogView();
            // The dialog does not apply the saved values: 501 is checked and player one is Anna,
            // the only player.
            assertEquals(R.id.g501Radio, ((RadioGroup) dialog.findViewById(R.id.chooseGameRadioGroup)).getCheckedRadioButtonId());
            assertEquals("Anna", ((Spinner) dialog.findViewById(R.id.playerOneSpinner)).getSelectedItem().toString());
            ((DialogFragment) menu.getFragmentManager().findFragmentByTag("")).dismiss();
            menu.onBackPressed();
            Screens.idle();
        }
    }

    @Test
    public void statsTabShowsTheMatchBeingPlayed() {
        PlayMatchActivity play = startMatch();
        MatchActivity game = game(play);
        Screens.enter(game, 180);
        Screens.enter(game, 60);

        // Tab 1 is the statistics tab. Its activity is named Stats in the play screen's
        // LocalActivityManager, and one 180 visit gives Anna an average of 180.0.
        play.getTabHost().setCurrentTab(1);
        Screens.idle();
        StatisticsActivity stats = (StatisticsActivity) play.getLocalActivityManager().getActivity("Stats");
        assertEquals("Anna", Screens.text(stats, R.id.PlayerOneNameStat));
        assertEquals("Ben", Screens.text(stats, R.id.PlayerTwoNameStat));
        assertEquals("1", Screens.text(stats, R.id.PlayerOne180TextView));
        assertEquals("1", Screens.text(stats, R.id.PlayerTwo60TextView));
        assertEquals("180.0", Screens.text(stats, R.id.PlayerOneStatGameAverage));

        stats.onBackPressed();
        assertEquals("Really stop?", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
    }

    @Test
    public void practiceAgainstTheVirtualPlayerIsPlayedToTheEnd() throws Exception {
        Screens.addPlayers("Anna");
        // Player-two position 17 is the virtual player whose name reads Level 15. The idle below
        // lets the selection show its toast.
        View dialog = x01Dialog("Practice", 1, 17);
        Screens.idle();
        assertEquals("Needs 13 darts per leg on average", ShadowToast.getTextOfLatestToast());
        Screens.click(dialog.findViewById(R.id.game_on_button));
        PlayPracticeMatchActivity play = Screens.next(menu, PlayPracticeMatchActivity.class);
        MatchActivity game = (MatchActivity) play.getLocalActivityManager().getActivity("Game");
        assertEquals("Level 15", Screens.text(game, R.id.SecondPlayerName));

        Screens.enter(game, 180);
        // The virtual player throws off the main thread, so the test waits until it is player
        // one's turn again and Enter is enabled.
        Screens.waitFor(() -> game.GetMatch().PlayerOneToThrow() && game.findViewById(R.id.EnterButton).isEnabled());
        // The virtual player starts from 301, so what it threw is 301 minus its remainder, and
        // that must be more than zero.
        int thrown = 301 - Integer.parseInt(Screens.text(game, R.id.SecondPlayerRemaining));
        assertTrue(thrown > 0);
        assertEquals("Level 15 throws " + thrown, ShadowToast.getTextOfLatestToast());
        correct(game, "180", "");
        assertEquals("121", Screens.text(game, R.id.FirstPlayerRemaining));

        // With the picker at 1, one leg decides the match, and only one legs row is stored.
        Database db = annaChecksOutAndWins(game);
        Player anna = db.getAllPlayers().get(0);
        assertEquals(1, db.getNumberOfWonGames(anna));
        assertEquals(6, db.getBest301Leg(anna));
        assertEquals(1, count(db, "select count(*) from legs"));
    }
}
