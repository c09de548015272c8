/*
 * Helpers that drive SolleDex under Robolectric as a user would. Each action that can post work
 * (launch, click, next) ends by idling the main looper, so fragment changes, dialogs and selection
 * callbacks have run before a test reads the screen. addPlayers writes straight to the database
 * and must run before launch for the app to see the players. next works only after an action made
 * the given activity call startActivity.
 */
package com.solledex.app;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Drives the app's screens as a user does: the launcher's start, taps, and the activities they start. */
class Screens {

    /**
     * setup takes the activity through create, start and resume. The idle after it runs what those
     * steps posted, such as the name dialog or the first fragment.
     */
    static SolleDex launch() {
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.solledex.app");
        SolleDex activity = Robolectric.buildActivity(SolleDex.class, launcher).setup().get();
        idle();
        return activity;
    }

    /**
     * Players are added in argument order. The X01 tests pick player-two position 1 and expect the
     * second name given.
     */
    static void addPlayers(String... names) {
        Database db = new Database(RuntimeEnvironment.getApplication());
        for (String name : names) {
            db.addPlayer(new Player(name));
        }
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the main looper run what other threads post to it until the screen is done. */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        // The 30-second deadline turns a screen that never finishes into a failed assertion
        // instead of a hung test. Each pass sleeps 50 ms so the other thread can progress, then
        // idles so the main looper runs what that thread posted.
        long end = System.currentTimeMillis() + 30000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(50);
            idle();
        }
    }

    static void click(View view) {
        view.performClick();
        idle();
    }

    static void clickText(Activity activity, String text) {
        View view = find(activity.getWindow().getDecorView(), text);
        assertNotNull("no view shows " + text, view);
        click(view);
    }

    static View find(View view, String text) {
        // Searches depth-first and returns the first match in child order. Only shown, clickable
        // TextViews (Buttons included) whose whole text equals the argument count, so plain labels
        // with the same words are passed over. Returns null when nothing matches.
        if (view.isShown() && view.isClickable() && view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Types a score on the keypad and enters it. */
    static void enter(Activity activity, int score) {
        int[] keys = { R.id.ZeroButton, R.id.OneButton, R.id.TwoButton, R.id.ThreeButton, R.id.FourButton,
                R.id.FiveButton, R.id.SixButton, R.id.SevenButton, R.id.EightButton, R.id.NineButton };
        // Each digit indexes keys by its value: 121 clicks One, Two, One, and then Enter.
        for (char digit : Integer.toString(score).toCharArray()) {
            click(activity.findViewById(keys[digit - '0']));
        }
        click(activity.findViewById(R.id.EnterButton));
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Starts the activity that the given one asked for, with the intent it built. */
    static <T extends Activity> T next(Activity from, Class<T> type) {
        // Takes the intent that the activity recorded with startActivity. If the previous step
        // started nothing, it is null and the assertion fails.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started", intent);
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }
}
