/*
 * Exercises the 121, 170 and Bob's 27 practice drills under Robolectric, started either from the
 * practice menu and its darts dialog or directly from an Intent with a dart limit and a player.
 * Visit scores are typed in through Screens.enter. A checkout in the 170 drill is answered through
 * the latest dialog's one, two or three dart buttons. Bob's 27 is driven by clicking hit counts by
 * their text. Results are read back from the drills' text views, and the recreation test rebuilds
 * each activity mid-drill to check that counters, bests and undo history survive.
 */
package com.solledex.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.NumberPicker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class DrillsTest {

    /** Practice, then the given drill's dialog with the darts allowed set to 3, 6, 9, 12 or 15. */
    private static <T extends Activity> T start(String drill, Class<T> type, int maxDarts) {
        Screens.addPlayers("Anna");
        SolleDex menu = Screens.launch();
        Screens.clickText(menu, "Practice");
        Screens.clickText(menu, drill);
        // The darts picker counts visits of three darts, so a limit of 9 darts is set as 3.
        View dialog = ((DialogFragment) menu.getFragmentManager().findFragmentByTag("")).getDialog().getWindow().getDecorView();
        ((NumberPicker) dialog.findViewById(R.id.maxDartsPicker)).setValue(maxDarts / 3);
        Screens.click(dialog.findViewById(R.id.numberpickerdialogOK));
        return Screens.next(menu, type);
    }

    /**
     * Bypasses the menu; the extras carry the dart limit and the player, and the controller is
     * kept so recreate() can be called.
     */
    private static <T extends Activity> ActivityController<T> drillController(Class<T> type, int maxDarts) {
        Intent intent = new Intent().putExtra("maxDarts", maxDarts).putExtra("Player", new Player("Anna"));
        return Robolectric.buildActivity(type, intent).setup();
    }

    private static <T extends Activity> T drill(Class<T> type, int maxDarts) {
        return drillController(type, maxDarts).get();
    }

    /**
     * One, two or three darts select the button at index darts - 1 of the most recent dialog,
     * which is the checkout question shown after a finish.
     */
    private static void checkout(int darts) {
        int[] buttons = { R.id.OneDartButton, R.id.TwoDartsButton, R.id.ThreeDartsButton };
        Screens.click(ShadowDialog.getLatestDialog().findViewById(buttons[darts - 1]));
    }

    private static void clickAll(Activity activity, String text, int times) {
        for (int i = 0; i < times; i++) {
            Screens.clickText(activity, text);
        }
    }

    @Test
    public void one21CheckoutsMoveTheTargetUpAndWrongScoresAreIgnored() {
        // Starting at 121 with 9 darts, a score of 60 leaves 61 after one visit.
        One21Activity drill = start("121", One21Activity.class, 9);
        Screens.enter(drill, 60);
        assertEquals("61", Screens.text(drill, R.id.One21RemainderTextView));
        assertEquals("(3 / 9)", Screens.text(drill, R.id.One21DartsTextView));
        // 61 finishes the target, so the target moves up to 122, 121 becomes the best, and the
        // dart count starts again from 0.
        Screens.enter(drill, 61);
        assertEquals("122", Screens.text(drill, R.id.One21RemainderTextView));
        assertEquals("121", Screens.text(drill, R.id.One21BestTextView));
        assertEquals("(0 / 9)", Screens.text(drill, R.id.One21DartsTextView));

        // 123 is more than the 122 left, and 121 would leave 1; neither counts as a visit, and
        // Clear empties each rejected entry.
        Screens.enter(drill, 123);
        Screens.click(drill.findViewById(R.id.ClearButton));
        Screens.enter(drill, 121);
        Screens.click(drill.findViewById(R.id.ClearButton));
        assertEquals("122", Screens.text(drill, R.id.One21RemainderTextView));
        // Typing 5 and then clearing leaves an empty entry, which still counts as a visit of three
        // darts that scores nothing.
        Screens.click(drill.findViewById(R.id.FiveButton));
        Screens.click(drill.findViewById(R.id.ClearButton));
        Screens.click(drill.findViewById(R.id.EnterButton));
        assertEquals("122", Screens.text(drill, R.id.One21RemainderTextView));
        assertEquals("(3 / 9)", Screens.text(drill, R.id.One21DartsTextView));
    }

    @Test
    public void one21StartsAgainAt121WhenTheDartsRunOutAndKeepsTheBest() {
        One21Activity drill = drill(One21Activity.class, 6);
        // With 6 darts, 21 and then 100 finish 121 in two visits, which moves the target to 122.
        Screens.enter(drill, 21);
        Screens.enter(drill, 100);
        assertEquals("122", Screens.text(drill, R.id.One21RemainderTextView));
        // 100 and 20 leave 2 when the six darts are used up, so the drill drops back to 121, keeps
        // 121 as best and resets the darts.
        Screens.enter(drill, 100);
        Screens.enter(drill, 20);
        assertEquals("121", Screens.text(drill, R.id.One21RemainderTextView));
        assertEquals("121", Screens.text(drill, R.id.One21BestTextView));
        assertEquals("(0 / 6)", Screens.text(drill, R.id.One21DartsTextView));
    }

    @Test
    public void one70CountsWonGamesAndTheDartsOfEachCheckout() {
        One70Activity drill = start("170", One70Activity.class, 9);
        // A 170 in one visit wins the game at once; the remainder goes back to 170, and the dialog
        // asks how many darts the checkout took.
        Screens.enter(drill, 170);
        assertEquals("1", Screens.text(drill, R.id.one70WonGamesTextView));
        assertEquals("170", Screens.text(drill, R.id.one70RemainderTextView));
        checkout(3);
        assertEquals("3.0", Screens.text(drill, R.id.one70AverageTextView));
        assertEquals("3", Screens.text(drill, R.id.one70BestTextView));

        // 169 would leave 1, so the remainder stays at 170.
        Screens.enter(drill, 169);
        assertEquals("170", Screens.text(drill, R.id.one70RemainderTextView));
        Screens.click(drill.findViewById(R.id.ClearButton));
        // Two full visits plus a two-dart checkout make 8 darts, so the average is (3 + 8) / 2 =
        // 5.5 while the best stays at 3.
        Screens.enter(drill, 100);
        Screens.enter(drill, 60);
        Screens.enter(drill, 10);
        checkout(2);
        assertEquals("2", Screens.text(drill, R.id.one70WonGamesTextView));
        assertEquals("5.5", Screens.text(drill, R.id.one70AverageTextView));
        assertEquals("3", Screens.text(drill, R.id.one70BestTextView));
    }

    @Test
    public void one70CountsALostGameWhenTheDartsRunOut() {
        One70Activity drill = drill(One70Activity.class, 6);
        // 100 and 60 leave 10 when the six darts are used up, which counts as a lost game and
        // restarts at 170.
        Screens.enter(drill, 100);
        Screens.enter(drill, 60);
        assertEquals("1", Screens.text(drill, R.id.one70LostGamesTextView));
        assertEquals("170", Screens.text(drill, R.id.one70RemainderTextView));
        assertEquals("(0 / 6)", Screens.text(drill, R.id.one70DartsTextView));
    }

    @Test
    public void bobs27ScoresDoublesAndUndoesItsSteps() {
        Screens.addPlayers("Anna");
        SolleDex menu = Screens.launch();
        Screens.clickText(menu, "Practice");
        Screens.clickText(menu, "Bob's 27");
        Bobs27 drill = Screens.next(menu, Bobs27.class);

        // The clicked text is the number of hits on the current double: two hits on double 1 add
        // 4, giving 31.
        Screens.clickText(drill, "2");
        assertEquals("31", Screens.text(drill, R.id.bobs27currenttextview));
        assertEquals("31", Screens.text(drill, R.id.bobs27besttextview));
        assertEquals("2", Screens.text(drill, R.id.bobs27currentdouble));
        // A miss subtracts the double's value once, so no hits on double 2 take off 4.
        Screens.clickText(drill, "0");
        assertEquals("27", Screens.text(drill, R.id.bobs27currenttextview));
        assertEquals("3", Screens.text(drill, R.id.bobs27currentdouble));

        Screens.clickText(drill, "Undo");
        assertEquals("31", Screens.text(drill, R.id.bobs27currenttextview));
        // Undo steps back the score, the best and the double together, so three undos return the
        // drill to its start.
        clickAll(drill, "Undo", 2);
        assertEquals("27", Screens.text(drill, R.id.bobs27currenttextview));
        assertEquals("27", Screens.text(drill, R.id.bobs27besttextview));
        assertEquals("1", Screens.text(drill, R.id.bobs27currentdouble));

        // A miss on double 1 gives 25, and three hits on double 2 add 12 for 37; undoing restores
        // the earlier best of 27 rather than keeping 37.
        Screens.clickText(drill, "0");
        Screens.clickText(drill, "3");
        assertEquals("37", Screens.text(drill, R.id.bobs27besttextview));
        Screens.clickText(drill, "Undo");
        assertEquals("25", Screens.text(drill, R.id.bobs27currenttextview));
        assertEquals("27", Screens.text(drill, R.id.bobs27besttextview));
        assertEquals("2", Screens.text(drill, R.id.bobs27currentdouble));
    }

    @Test
    public void bobs27OffersAnotherRoundBelowZeroAndAfterDouble20() {
        Bobs27 drill = Robolectric.buildActivity(Bobs27.class).setup().get();
        // Five misses take off 2+4+6+8+10 = 30 and leave -3, so the drill asks for another round;
        // the positive answer restarts at 27 on double 1.
        clickAll(drill, "0", 5);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Another round?", shadowOf(dialog).getTitle().toString());
        Screens.click(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals("27", Screens.text(drill, R.id.bobs27currenttextview));
        assertEquals("1", Screens.text(drill, R.id.bobs27currentdouble));

        // One hit each on doubles 1 to 19 adds 2×190 = 380, giving 407 on double 20. The hit on
        // double 20 then adds 40 for 447 and brings up the dialog again, and the negative answer
        // closes the activity.
        clickAll(drill, "1", 19);
        assertEquals("20", Screens.text(drill, R.id.bobs27currentdouble));
        assertEquals("407", Screens.text(drill, R.id.bobs27besttextview));
        Screens.clickText(drill, "1");
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("447", Screens.text(drill, R.id.bobs27besttextview));
        Screens.click(dialog.getButton(DialogInterface.BUTTON_NEGATIVE));
        assertTrue(drill.isFinishing());
    }

    @Test
    public void drillsKeepTheirStateWhenTheScreenIsRecreated() {
        ActivityController<One21Activity> one21 = drillController(One21Activity.class, 6);
        // 121 finishes at once, leaving a target of 122 with 0 darts, and then 23 leaves 99 after
        // one visit.
        Screens.enter(one21.get(), 121);
        Screens.enter(one21.get(), 23);
        One21Activity drill21 = one21.recreate().get();
        assertEquals("99", Screens.text(drill21, R.id.One21RemainderTextView));
        assertEquals("121", Screens.text(drill21, R.id.One21BestTextView));
        assertEquals("(3 / 6)", Screens.text(drill21, R.id.One21DartsTextView));
        // After recreation 99 still finishes, moving the target to 123 with a best of 122.
        Screens.enter(drill21, 99);
        assertEquals("123", Screens.text(drill21, R.id.One21RemainderTextView));
        assertEquals("122", Screens.text(drill21, R.id.One21BestTextView));

        ActivityController<One70Activity> one70 = drillController(One70Activity.class, 6);
        // One game is won with three darts, then 100 of the next game goes in before recreation.
        Screens.enter(one70.get(), 170);
        checkout(3);
        Screens.enter(one70.get(), 100);
        One70Activity drill70 = one70.recreate().get();
        assertEquals("70", Screens.text(drill70, R.id.one70RemainderTextView));
        assertEquals("1", Screens.text(drill70, R.id.one70WonGamesTextView));
        assertEquals("(3 / 6)", Screens.text(drill70, R.id.one70DartsTextView));
        // The recreated drill finishes the second game in 3 + 2 darts, for an average of (3 + 5) /
        // 2 = 4.0.
        Screens.enter(drill70, 70);
        checkout(2);
        assertEquals("2", Screens.text(drill70, R.id.one70WonGamesTextView));
        assertEquals("4.0", Screens.text(drill70, R.id.one70AverageTextView));

        ActivityController<Bobs27> bobs27 = Robolectric.buildActivity(Bobs27.class).setup();
        // Three hits on double 1 give 33; after recreation undo still returns the drill to 27 on
        // double 1.
        Screens.clickText(bobs27.get(), "3");
        Bobs27 drill27 = bobs27.recreate().get();
        assertEquals("33", Screens.text(drill27, R.id.bobs27currenttextview));
        assertEquals("33", Screens.text(drill27, R.id.bobs27besttextview));
        assertEquals("2", Screens.text(drill27, R.id.bobs27currentdouble));
        Screens.clickText(drill27, "Undo");
        assertEquals("27", Screens.text(drill27, R.id.bobs27besttextview));
        assertEquals("1", Screens.text(drill27, R.id.bobs27currentdouble));
    }
}
