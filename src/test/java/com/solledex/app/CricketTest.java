/*
 * Drives the cricket screens under Robolectric, either through the menu and its setup dialog or by
 * building the game activity straight from an Intent with both players and a best-of count. Marks
 * go in by clicking the numbered buttons, and the done button ends each turn, so every test is a
 * scripted sequence of turns read back through the on-screen texts. The practice tests hand the
 * turn to the virtual player and poll until the turn and the done button come back, because its
 * throws finish only some time after the click. The recreation test keeps the ActivityController
 * so the same activity can be rebuilt mid-turn.
 */
package com.solledex.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DialogFragment;
import android.content.Intent;
import android.view.View;
import android.widget.NumberPicker;
import android.widget.Spinner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CricketTest {

    /**
     * Ordered so that each index is the number minus ten; bull has its own id at the end but is
     * reached through button rather than by index.
     */
    private static final int[] BUTTONS = { R.id.cricket10button, R.id.cricket11button, R.id.cricket12button,
            R.id.cricket13button, R.id.cricket14button, R.id.cricket15button, R.id.cricket16button, R.id.cricket17button,
            R.id.cricket18button, R.id.cricket19button, R.id.cricket20button, R.id.cricket25button };

    /**
     * Maps a board number to its button: 10 gives index 0 and 20 gives index 10, while 25 would
     * give index 15, past the twelve entries, hence the separate branch.
     */
    private static int button(int number) {
        return number == 25 ? R.id.cricket25button : BUTTONS[number - 10];
    }

    private static void hit(CricketGame game, int number, int times) {
        for (int i = 0; i < times; i++) {
            Screens.click(game.findViewById(button(number)));
        }
    }

    private static void done(CricketGame game) {
        Screens.click(game.findViewById(R.id.cricketDoneButton));
    }

    /** Closes every number in four turns of nine marks; the other player passes in between. */
    private static void closeAll(CricketGame game) {
        int[] numbers = { 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20, 25 };
        for (int i = 0; i < numbers.length; i++) {
            hit(game, numbers[i], 3);
            // True after the third, sixth and ninth number (i = 2, 5, 8) but not after the
            // twelfth, so the last turn is left open for the caller to end or to keep throwing
            // into.
            if (i % 3 == 2 && i < numbers.length - 1) {
                done(game);
                done(game);
            }
        }
    }

    /** Opens the cricket dialog of the given menu screen, best of 1, and starts the game it sets up. */
    private static <T extends CricketGame> T start(String screen, Class<T> type, int playerTwo, String... players) {
        Screens.addPlayers(players);
        SolleDex menu = Screens.launch();
        Screens.clickText(menu, screen);
        Screens.clickText(menu, "Cricket");
        // The setup dialog is looked up as a fragment of the menu activity, and its picker,
        // spinner and button are reached through the decor view of its window.
        View dialog = ((DialogFragment) menu.getFragmentManager().findFragmentByTag("")).getDialog().getWindow().getDecorView();
        ((NumberPicker) dialog.findViewById(R.id.numberPicker)).setValue(1);
        ((Spinner) dialog.findViewById(R.id.playerTwoSpinner)).setSelection(playerTwo);
        Screens.click(dialog.findViewById(R.id.game_on_button));
        return Screens.next(menu, type);
    }

    /**
     * Skips the menu: the Intent carries the two players and a best of 3, and setup() brings the
     * activity up to the resumed state; the controller is returned so recreate() can be called on
     * it.
     */
    private static ActivityController<CricketGame> gameController() {
        Intent intent = new Intent().putExtra("PlayerOne", new Player("Anna")).putExtra("PlayerTwo", new Player("Ben")).putExtra("BestOf", 3);
        return Robolectric.buildActivity(CricketGame.class, intent).setup();
    }

    private static CricketGame game() {
        return gameController().get();
    }

    @Test
    public void cricketIsPlayedToTheWinner() {
        CricketGame game = start("Match", CricketGame.class, 1, "Anna", "Ben");
        assertEquals("Best of 1", Screens.text(game, R.id.cricketBestOf));
        assertEquals("Ben", Screens.text(game, R.id.PlayerTwoName));

        hit(game, 20, 2);
        assertEquals("X X", Screens.text(game, R.id.p1_20s));
        assertEquals("20 - 20", Screens.text(game, R.id.currentCricketScores));
        // Two done clicks end Anna's turn and let Ben pass, so closeAll starts on Anna's turn.
        done(game);
        done(game);
        closeAll(game);
        // The closing turn of closeAll already used its three darts, so one more mark is refused
        // with a toast.
        hit(game, 20, 1);
        assertEquals("You can't throw more than three darts", ShadowToast.getTextOfLatestToast());
        done(game);
        // With best of 1 the first leg ends the match, the dialog names the winner, and Anna's
        // board reads empty again.
        assertEquals("Anna wins the match!", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        assertEquals("1", Screens.text(game, R.id.cricketPlayerOnePosition));
        assertEquals("", Screens.text(game, R.id.p1_20s));
    }

    @Test
    public void cricketPracticeHandsTheTurnToTheVirtualPlayerUntilItWins() throws Exception {
        CricketPracticeGame game = start("Practice", CricketPracticeGame.class, 17, "Anna");
        assertEquals("Level 15", Screens.text(game, R.id.PlayerTwoName));

        // Anna passes. The first wait sees the number buttons go disabled for the virtual player's
        // turn, and only then does the second wait for Anna's turn and an enabled done button, so
        // it cannot pass on the state from before the switch.
        done(game);
        Screens.waitFor(() -> !game.findViewById(R.id.cricket20button).isEnabled());
        Screens.waitFor(() -> game.playerOneToThrow && game.findViewById(R.id.cricketDoneButton).isEnabled());
        // In its turn the virtual player left 20 unmarked but marked 15.
        assertEquals("", Screens.text(game, R.id.p2_20s));
        assertFalse(Screens.text(game, R.id.p2_15s).isEmpty());

        // Anna keeps passing until the result dialog appears, and each pass waits for the virtual
        // player's turn to end, so every done click is made on Anna's turn.
        while (ShadowAlertDialog.getLatestAlertDialog() == null) {
            done(game);
            Screens.waitFor(() -> game.playerOneToThrow && game.findViewById(R.id.cricketDoneButton).isEnabled());
        }
        assertEquals("Level 15 wins the match!", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        assertEquals("1", Screens.text(game, R.id.cricketPlayerTwoPosition));
    }

    @Test
    public void pointsScoreOnlyWhileTheOtherPlayerIsOpen() {
        CricketGame game = game();
        // Three marks close 20, and the fourth scores 20 because Ben still has 20 open.
        hit(game, 20, 4);
        assertEquals("20", Screens.text(game, R.id.playerOneCricketScore));
        done(game);
        // Ben closes 20 too, but his fourth mark scores nothing since Anna has already closed it.
        hit(game, 20, 4);
        assertEquals("0", Screens.text(game, R.id.PlayerTwoCricketScore));
        done(game);
        // With both players closed on 20, Anna's extra mark adds nothing.
        hit(game, 20, 1);
        assertEquals("20", Screens.text(game, R.id.playerOneCricketScore));
    }

    @Test
    public void undoTakesBackTheMarksOfThisTurnOnly() {
        CricketGame game = game();
        // Three marks close 19 and the fourth scores 19; undo removes only that last mark, so the
        // score returns to 0 while the three crosses stay.
        hit(game, 19, 4);
        Screens.click(game.findViewById(R.id.cricketUndoButton));
        assertEquals("0", Screens.text(game, R.id.playerOneCricketScore));
        assertEquals("X X X", Screens.text(game, R.id.p1_19s));
        done(game);
        // Ben's turn starts with nothing to undo, so the button is disabled.
        assertFalse(game.findViewById(R.id.cricketUndoButton).isEnabled());
        hit(game, 18, 1);
        // The second undo finds nothing of Ben's left and does not reach back into Anna's finished
        // turn.
        Screens.click(game.findViewById(R.id.cricketUndoButton));
        Screens.click(game.findViewById(R.id.cricketUndoButton));
        assertEquals("X X X", Screens.text(game, R.id.p1_19s));
        assertFalse(game.findViewById(R.id.cricketUndoButton).isEnabled());
    }

    @Test
    public void aLegNeedsEveryNumberClosedAndAtLeastTheOtherPlayersPoints() {
        CricketGame game = game();
        // Anna passes so that Ben can close 20 and score 20 before Anna closes anything.
        done(game);
        hit(game, 20, 4);
        done(game);
        closeAll(game);
        // Every number is closed, but with 0 points against Ben's 20 the leg is not yet won.
        done(game);
        assertEquals("0", Screens.text(game, R.id.cricketPlayerOnePosition));
        done(game);
        // 19 is closed for Anna and open for Ben, so two marks score 38, which passes Ben's 20 and
        // wins the leg when the turn ends; best of 3 means no match dialog.
        hit(game, 19, 2);
        done(game);
        assertEquals("1", Screens.text(game, R.id.cricketPlayerOnePosition));
        assertTrue(ShadowAlertDialog.getLatestAlertDialog() == null);
    }

    @Test
    public void theDialogKeepsTwoPlayersApartAndLetsASinglePlayerPlayBothSides() {
        Screens.addPlayers("Anna");
        SolleDex menu = Screens.launch();
        Screens.clickText(menu, "Match");
        // The first pass runs with Anna as the only player and the second after Ben is added; each
        // pass sets the first spinner to the second's choice.
        for (int players = 1; players <= 2; players++) {
            Screens.clickText(menu, "Cricket");
            DialogFragment fragment = (DialogFragment) menu.getFragmentManager().findFragmentByTag("");
            View dialog = fragment.getDialog().getWindow().getDecorView();
            Spinner one = (Spinner) dialog.findViewById(R.id.playerOneSpinner);
            Spinner two = (Spinner) dialog.findViewById(R.id.playerTwoSpinner);
            one.setSelection(two.getSelectedItemPosition());
            Screens.idle();
            // Read after Screens.idle(), so any reaction to the new selection is included: with
            // one player both sides may stay the same, and with two they end up different.
            assertEquals(players == 1, one.getSelectedItemPosition() == two.getSelectedItemPosition());
            // Dismissed so that the next click on Cricket opens a fresh dialog.
            fragment.dismiss();
            if (players == 1) {
                Screens.addPlayers("Ben");
            }
        }
    }

    @Test
    public void recreatedGamesKeepTheirPlayersBoardsAndTurn() throws Exception {
        // Anna closes 20 and scores 20, then Ben marks 19 once, and the activity is recreated in
        // the middle of Ben's turn.
        ActivityController<CricketGame> controller = gameController();
        hit(controller.get(), 20, 4);
        done(controller.get());
        hit(controller.get(), 19, 1);
        CricketGame game = controller.recreate().get();
        assertEquals("Ben", Screens.text(game, R.id.PlayerTwoName));
        assertEquals("X X X", Screens.text(game, R.id.p1_20s));
        assertEquals("20", Screens.text(game, R.id.playerOneCricketScore));
        assertEquals("19", Screens.text(game, R.id.currentCricketScores));
        // Undo still removes Ben's mark after recreation, so the turn's undo history is kept, and
        // done then hands the turn back to Anna.
        Screens.click(game.findViewById(R.id.cricketUndoButton));
        assertEquals("", Screens.text(game, R.id.p2_19s));
        done(game);
        assertTrue(game.playerOneToThrow);

        // The practice game takes one player and a level name in place of a second player.
        Intent intent = new Intent().putExtra("PlayerOne", new Player("Anna")).putExtra("VirtualPlayerLevel", "Level 15").putExtra("BestOf", 3);
        ActivityController<CricketPracticeGame> practice = Robolectric.buildActivity(CricketPracticeGame.class, intent).setup();
        hit(practice.get(), 20, 3);
        CricketPracticeGame recreated = practice.recreate().get();
        assertEquals("Level 15", Screens.text(recreated, R.id.PlayerTwoName));
        assertEquals("X X X", Screens.text(recreated, R.id.p1_20s));
        done(recreated);
        // After recreation the virtual player still takes its turn, and it marks 15.
        Screens.waitFor(() -> !recreated.findViewById(R.id.cricket20button).isEnabled());
        Screens.waitFor(() -> recreated.playerOneToThrow && recreated.findViewById(R.id.cricketDoneButton).isEnabled());
        assertFalse(Screens.text(recreated, R.id.p2_15s).isEmpty());
    }
}
