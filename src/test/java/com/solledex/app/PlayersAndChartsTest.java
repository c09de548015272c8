/*
 * Covers the player management screen, the statistics charts and the rate entry of the main menu,
 * each reached by launching the menu and clicking its text. Data is stored through a Database
 * built on a launched activity, using the players added by Screens.addPlayers, and then the menu
 * is launched again to read it. Dialogs are answered through the latest AlertDialog, and lists and
 * graphs are checked through their adapters and series.
 */
package com.solledex.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import com.jjoe64.graphview.GraphView;
import com.jjoe64.graphview.series.Series;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class PlayersAndChartsTest {

    /**
     * Joins the adapter's items in list order, separated by commas.
     */
    private static String names(ListView list) {
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            names.append(i == 0 ? "" : ",").append(list.getAdapter().getItem(i));
        }
        return names.toString();
    }

    /**
     * Types into the dialog's custom view only when text is given, so null answers a confirmation
     * that has no field; then the positive button is pressed.
     */
    private static void answer(String text) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        if (text != null) {
            ((EditText) shadowOf(dialog).getView()).setText(text);
        }
        Screens.click(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
    }

    /** Stores a 501 match that Anna won 1-0 against Ben, as MatchActivity stores it. */
    private static void storeMatch(Database db, Player anna, Player ben) {
        // Only Anna's 501 leg is finished, so her best leg is 15 and her average is 501 / 15 × 3 =
        // 100.2; Ben's leg counts for him alone.
        db.saveLeg(anna, "m1", LegType.game501, MatchType.Legs, 501, 15);
        db.saveLeg(ben, "m1", LegType.game501, MatchType.Legs, 301, 15);
        db.saveFinish("m1", anna, 121);
        db.saveHighScore("m1", anna, 180);
        db.saveMatch(anna, ben, "m1", LegType.game501, MatchType.Legs, 1, 0);
    }

    @Test
    public void playersAreListedAddedRenamedDeletedAndShowTheirStatistics() {
        Screens.addPlayers("Anna", "Ben");
        Database db = new Database(Screens.launch());
        // getAllPlayers lists players by name here, so index 0 is Anna and index 1 is Ben.
        storeMatch(db, db.getAllPlayers().get(0), db.getAllPlayers().get(1));
        SolleDex menu = Screens.launch();
        Screens.clickText(menu, "Players");
        PlayerManagementActivity players = Screens.next(menu, PlayerManagementActivity.class);
        ListView list = (ListView) players.findViewById(R.id.listView);
        assertEquals("Anna,Ben", names(list));
        // Delete stays disabled until a player is picked.
        assertFalse(players.findViewById(R.id.deleteButton).isEnabled());

        Screens.clickText(players, "Add");
        answer("Cleo");
        assertEquals("Anna,Ben,Cleo", names(list));

        // Picking Anna fills in the statistics from the stored match.
        shadowOf(list).performItemClick(0);
        assertEquals("1", Screens.text(players, R.id.gamesPlayed));
        assertEquals("1", Screens.text(players, R.id.gamesWon));
        assertEquals("100.2", Screens.text(players, R.id.average));
        assertEquals("121", Screens.text(players, R.id.highestFinish));
        assertEquals("15", Screens.text(players, R.id.bestLeg));

        Screens.clickText(players, "Rename");
        // Renaming sorts the list by name again, and the new name is written to the database.
        answer("Zoe");
        assertEquals("Ben,Cleo,Zoe", names(list));
        assertEquals("Zoe", db.getAllPlayers().get(2).Name);

        // Each pass deletes the first listed player and confirms; after three passes only Zoe is
        // left, both in the list and in the database.
        for (int i = 0; i < 3; i++) {
            shadowOf(list).performItemClick(0);
            Screens.clickText(players, "Delete");
            answer(null);
        }
        assertEquals("Zoe", names(list));
        assertEquals(1, db.getAllPlayers().size());
    }

    @Test
    public void chartsDrawTheChosenStatisticOfAPlayer() {
        Screens.addPlayers("Adam", "Anna");
        Database db = new Database(Screens.launch());
        // Index 1 is Anna, whose two finished 501 legs average 18 darts and 83.5 points per three
        // darts.
        Player anna = db.getAllPlayers().get(1);
        db.saveLeg(anna, "m1", LegType.game501, MatchType.Legs, 501, 15);
        db.saveLeg(anna, "m1", LegType.game501, MatchType.Legs, 501, 21);
        SolleDex menu = Screens.launch();
        Screens.clickText(menu, "Statistics");
        ChartsActivity charts = Screens.next(menu, ChartsActivity.class);
        GraphView graph = (GraphView) charts.findViewById(R.id.graph);
        // No series is drawn before a player is chosen.
        assertTrue(graph.getSeries().isEmpty());

        ((Spinner) charts.findViewById(R.id.spinner2)).setSelection(1);
        Screens.idle();
        Series<?> series = graph.getSeries().get(0);
        assertEquals(18.0, series.getHighestValueY(), 0.001);
        // Switching through statistics 1 to 5 replaces the series each time rather than adding
        // one, and the last one shows the score average.
        for (int stat = 1; stat < 6; stat++) {
            ((Spinner) charts.findViewById(R.id.spinner3)).setSelection(stat);
            Screens.idle();
            assertEquals(1, graph.getSeries().size());
        }
        assertEquals(83.5, graph.getSeries().get(0).getHighestValueY(), 0.001);
    }

    @Test
    public void rateOpensTheStorePage() {
        Screens.addPlayers("Anna");
        SolleDex menu = Screens.launch();
        Screens.clickText(menu, "Rate");
        // Clicking Rate starts a view intent whose data carries the app's package name as its id
        // parameter.
        Intent rate = shadowOf(menu).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals("com.solledex.app", rate.getData().getQueryParameter("id"));
    }
}
