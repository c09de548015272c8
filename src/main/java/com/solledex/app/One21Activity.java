/*
 * Runs a practice game in which the player scores down from a target that starts at 121, entering
 * each three-dart visit on a keypad. EnterNumber builds the visit's digits in one view, and
 * EnterScore subtracts them from the remainder view and counts the darts. The shared fields
 * current, highest and dartsThrown carry the game from one call to the next. Checking out raises
 * the target by one; running out of darts without a checkout drops it back to 121. The fields are
 * saved and restored across recreation under matching bundle keys.
 */
package com.solledex.app;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

public class One21Activity extends Activity {
	private TextView one21ThrownTextView;
	private TextView one21RemainderTextView;
	private TextView one21DartsTextView;
	private Player player;
	/**
	 * Dart allowance per target, counted in visits of three; it is replaced by the launching
	 * intent's extra or by the saved state.
	 */
	private int maxDarts = 12;
	private int dartsThrown = 0;
	/**
	 * Target currently being played; the remainder view is reset to this value.
	 */
	private int current = 121;
    /**
     * Highest target checked out so far, shown in the best view.
     */
    private int highest = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(new Bundle());		
		setContentView(R.layout.activity_one21);
		if (savedInstanceState != null)
		{
			super.onCreate(savedInstanceState);
			// the remainder, best and thrown views keep their own text (freezesText)
			maxDarts = savedInstanceState.getInt("maxDarts");
			player = savedInstanceState.getParcelable("Player");
			dartsThrown = savedInstanceState.getInt("dartsThrown");
			current = savedInstanceState.getInt("current");
			highest = savedInstanceState.getInt("highest");
		}
		else
		{
			// Fresh start: the settings come from the launching intent, and without extras the
			// field defaults stay.
			Bundle extras = getIntent().getExtras();
			if (extras != null) {
				maxDarts = extras.getInt("maxDarts");
				player = extras.getParcelable("Player");
			}
		}			
		
		one21ThrownTextView = ((TextView) findViewById(R.id.One21ThrownTextView));		
		one21RemainderTextView = ((TextView) findViewById(R.id.One21RemainderTextView));
		one21DartsTextView = ((TextView) findViewById(R.id.One21DartsTextView));
				
		// Shows the dart counter so the screen reflects the restored or initial state.
		setDartsThrownTextView();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// These keys must match the ones read back in onCreate.
		outState.putInt("maxDarts", maxDarts);
		outState.putParcelable("Player", player);
		outState.putInt("dartsThrown", dartsThrown);
		outState.putInt("current", current);
		outState.putInt("highest", highest);
	}

	/**
	 * Keypad handler shared by the digit buttons: it appends the pressed digit to the entry, so
	 * pressing 6 then 0 gives "60".
	 */
	public void EnterNumber(View view) {
		int value = -1;
		
		switch (view.getId())
		{
			case R.id.OneButton : value = 1;
			break;
			case R.id.FourButton : value = 4;
			break;
			case R.id.SevenButton : value = 7;
			break;
			case R.id.TwoButton : value = 2;
			break;
			case R.id.FiveButton : value = 5;
			break;
			case R.id.EightButton : value = 8;
			break;
			case R.id.ZeroButton : value = 0;
			break;
			case R.id.ThreeButton : value = 3;
			break;
			case R.id.SixButton : value = 6;
			break;
			case R.id.NineButton : value = 9;
			break;
		}
		
		one21ThrownTextView.setText(one21ThrownTextView.getText().toString().trim() + value);
	}
	
	/**
	 * Applies the entered visit: it checks the visit against the remainder, subtracts it, adds
	 * three darts and then settles the end of the target. An empty entry counts as a visit scoring
	 * 0.
	 */
	public void EnterScore(View view) {
		int score = 0;
		if (one21ThrownTextView.getText().toString().length() != 0)
		{
		   try {
			   score = Integer.parseInt(one21ThrownTextView.getText().toString());
		   } catch (NumberFormatException e) {
			   return; // more digits than any score
		   }
		}
		if (score > Integer.parseInt(one21RemainderTextView.getText().toString()))
		{
			// Minus sollte nicht kleiner als 0 werden
			return;
		}
        // Example: a remainder of 40 and a score of 39 would leave 1, so the visit is ignored and
        // no darts are counted.
        if (1 == Integer.parseInt(one21RemainderTextView.getText().toString()) - score)
        {
            // 1 restliche bleibt bei 1-Zahl nicht ubrig
            return;
        }
		// Example: a remainder of 121 and a score of 60 give 61.
		int remainder = Integer.parseInt(one21RemainderTextView.getText().toString()) - score;
		one21RemainderTextView.setText(remainder + "");
		one21ThrownTextView.setText("");


		
		// Es werden normalerweise drei Darts je Aufnahme geworfen
		dartsThrown = dartsThrown + 3;
		
		// Wenn alle erlaubten Darts geworfen sind
		if (dartsThrown == maxDarts)
		{
			// Wurde die aktuelle Zahl geworfen
			if (Integer.parseInt(one21RemainderTextView.getText().toString()) == 0)
			{
                // Checkout on the last allowed dart: the target is recorded if it beats the best,
                // then play moves to the next target.
                if (current > highest)
                {
                    highest = current;
                }

                current++;
            }
            else
            {
                // Darts used up without a checkout: the target falls back to 121.
                current = 121;
            }
            // The remainder is now the new target, at least 121, so the zero check below cannot
            // fire again for this visit.
            resetRemainderAndThrown();
            updateBest();
			dartsThrown = 0;
		}
		
		// Checkout before the dart limit. Example: remainder 61 at 3 of 12 darts and a score of
		// 61; highest becomes 121 if it was lower, the target and remainder become 122, and the
		// counter restarts.
		if (Integer.parseInt(one21RemainderTextView.getText().toString()) == 0)
		{
            if (current > highest)
            {
                highest = current;
            }

			current++;
			resetRemainderAndThrown();
            updateBest();
			dartsThrown = 0;
		}
		
		setDartsThrownTextView();
	}

	/**
	 * Looks up the best view on each call instead of holding it in a field.
	 */
	private void updateBest()
	{
        TextView one21BestTextView = ((TextView) findViewById(R.id.One21BestTextView));
        one21BestTextView.setText(highest + "");
	}

	private void resetRemainderAndThrown()
	{
		one21RemainderTextView.setText(current + "");
		one21ThrownTextView.setText("");
	}
		
	private void setDartsThrownTextView()
	{
		// For example, 6 of 12 darts shows "(6 / 12)".
		one21DartsTextView.setText("(" + dartsThrown + " / " + maxDarts + ")");
	}
	
	/**
	 * Discards the digits typed for the current visit without touching the remainder or the dart
	 * count.
	 */
	public void ClearScore(View view) {
		one21ThrownTextView.setText("");
	}
	
	@Override
	public void onBackPressed() {
		AlertDialog.Builder builder = new 
				AlertDialog.Builder(this);
				AlertDialog alert = builder
				.setTitle(getString(R.string.really_stop))
				.setMessage(getString(R.string.are_you_sure_stop_match))
				.setNegativeButton(android.R.string.no, null)
				.setPositiveButton(android.R.string.yes,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface arg0, int arg1) {
						One21Activity.this.finish();
					}
				}).create();

		alert.show();
	}

}
