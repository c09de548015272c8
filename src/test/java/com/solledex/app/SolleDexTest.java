/*
 * Robolectric tests of the SolleDex main activity: the first-run name dialog, moving between the
 * menu and the Match and Practice choosers in fragmentContainer, keeping the shown fragment across
 * recreation, and the quit flow. Tests that add a player before launch expect no name dialog. The
 * first test adds none and expects one.
 */
package com.solledex.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class SolleDexTest {

    @Test
    public void firstRunAsksForANameStoresThePlayerAndShowsTheMenu() {
        SolleDex activity = Screens.launch();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Please enter your name", shadowOf(dialog).getTitle().toString());

        ((EditText) shadowOf(dialog).getView()).setText("Anna");
        // Confirming the dialog stores the typed name as a Player and leaves MainMenu in the
        // container.
        Screens.click(dialog.getButton(DialogInterface.BUTTON_POSITIVE));

        assertEquals("Anna", new Database(activity).getAllPlayers().get(0).Name);
        assertTrue(activity.getFragmentManager().findFragmentById(R.id.fragmentContainer) instanceof MainMenu);
        // Back on the menu does not leave at once; it asks first.
        activity.onBackPressed();
        assertEquals("Really quit?", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
    }

    @Test
    public void menuShowsMatchAndPracticeAndBackReturnsToIt() {
        Screens.addPlayers("Anna");
        SolleDex activity = Screens.launch();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        Screens.clickText(activity, "Match");
        assertTrue(activity.getFragmentManager().findFragmentById(R.id.fragmentContainer) instanceof ChooseGame);
        // onBackPressed is called directly, not through Screens, so the test idles on its own
        // before it reads the container.
        activity.onBackPressed();
        Screens.idle();
        assertTrue(activity.getFragmentManager().findFragmentById(R.id.fragmentContainer) instanceof MainMenu);

        Screens.clickText(activity, "Practice");
        assertTrue(activity.getFragmentManager().findFragmentById(R.id.fragmentContainer) instanceof ChoosePracticeGame);
        activity.onBackPressed();
        Screens.idle();
        Screens.clickText(activity, "Match");
        assertTrue(activity.getFragmentManager().findFragmentById(R.id.fragmentContainer) instanceof ChooseGame);
    }

    @Test
    public void aRecreatedScreenKeepsItsFragmentAndBackReturnsToTheMenu() {
        Screens.addPlayers("Anna");
        // The controller is kept so that the same activity can be recreated. recreate destroys it
        // and builds a new instance from its saved state, which must bring back ChooseGame.
        ActivityController<SolleDex> controller = Robolectric.buildActivity(SolleDex.class).setup();
        Screens.clickText(controller.get(), "Match");
        SolleDex activity = controller.recreate().get();
        Screens.idle();
        assertTrue(activity.getFragmentManager().findFragmentById(R.id.fragmentContainer) instanceof ChooseGame);
        activity.onBackPressed();
        Screens.idle();
        assertTrue(activity.getFragmentManager().findFragmentById(R.id.fragmentContainer) instanceof MainMenu);
        // No dialog here means that back from the restored chooser returned to the menu rather
        // than asking to quit.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void backOnTheMenuAsksAndQuitClosesTheApp() {
        Screens.addPlayers("Anna");
        SolleDex activity = Screens.launch();
        activity.onBackPressed();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Are you sure you want to quit?", shadowOf(dialog).getMessage().toString());

        // Quitting starts SolleDex again with the EXIT extra set to true. An instance built from
        // that intent is already finishing after setup.
        Screens.click(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
        Intent exit = shadowOf(activity).getNextStartedActivity();
        assertTrue(exit.getBooleanExtra("EXIT", false));
        assertTrue(Robolectric.buildActivity(SolleDex.class, exit).setup().get().isFinishing());
    }
}
