/*
 * Runs a practice drill that repeats a checkout from 170 within a dart limit, keeping won and lost
 * counts and the darts each won game took. Digits typed on the keypad form a visit; EnterScore
 * subtracts the visit from the remainder and adds three darts. A checkout opens a dialog that asks
 * how many darts of the last visit were used. The dialog's buttons push the exact dart total onto
 * games and clear the counter, after which the average and best views are recomputed from that
 * stack. Counters and the stack survive recreation through the saved-instance bundle.
 */
package com.solledex.app;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Stack;

public class One70Activity extends Activity {
	private TextView one70ThrownTextView;
	private TextView one70RemainderTextView;
	private TextView one70DartsTextView;
	private Player player;
	/**
	 * Won and lost game totals, shown together by updateWonAndLostGames.
	 */
	private int wonGames = 0;
	private int lostGames = 0;
	private int maxDarts = 12;
	private int dartsThrown = 0;
	/**
	 * Darts needed for each won game, in order of play; the average and best views are read from
	 * it.
	 */
	private Stack<Integer> games = new Stack<Integer>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(new Bundle());		
		setContentView(R.layout.activity_one70);
		if (savedInstanceState != null)
		{
			super.onCreate(savedInstanceState);
			// the remainder, won, lost, average, best and thrown views keep their own text (freezesText)
			maxDarts = savedInstanceState.getInt("maxDarts");
			player = savedInstanceState.getParcelable("Player");
			wonGames = savedInstanceState.getInt("wonGames");
			lostGames = savedInstanceState.getInt("lostGames");
			dartsThrown = savedInstanceState.getInt("dartsThrown");
			// Restores the stack that was saved with putSerializable under the same key.
			games = (Stack<Integer>) savedInstanceState.getSerializable("games");
		}
		else
		{
			Bundle extras = getIntent().getExtras();
			if (extras != null) {
				maxDarts = extras.getInt("maxDarts");
				player = extras.getParcelable("Player");
			}
		}			
		
		one70ThrownTextView = ((TextView) findViewById(R.id.one70ThrownTextView));		
		one70RemainderTextView = ((TextView) findViewById(R.id.one70RemainderTextView));
		one70DartsTextView = ((TextView) findViewById(R.id.one70DartsTextView));
		
		setDartsThrownTextView();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt("maxDarts", maxDarts);
		outState.putParcelable("Player", player);
		outState.putInt("wonGames", wonGames);
		outState.putInt("lostGames", lostGames);
		outState.putInt("dartsThrown", dartsThrown);
		outState.putSerializable("games", games);
	}

	/**
	 * Appends the pressed digit to the visit being typed; for example, 2 then 6 shows "26".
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
		
		one70ThrownTextView.setText(one70ThrownTextView.getText().toString().trim() + value);
	}
	
	/**
	 * Applies one visit: it rejects a score above the remainder or one that leaves exactly 1,
	 * subtracts the rest, adds three darts, then decides whether the game ended. An empty entry
	 * counts as a visit of 0.
	 */
	public void EnterScore(View view) {
		int score = 0;
		if (one70ThrownTextView.getText().toString().length() != 0)
		{
		   try {
			   score = Integer.parseInt(one70ThrownTextView.getText().toString());
		   } catch (NumberFormatException e) {
			   return; // more digits than any score
		   }
		}
		if (score > Integer.parseInt(one70RemainderTextView.getText().toString()))
		{
			// Minus sollte nicht kleiner als 0 werden
			return;
		}
		// Example: a remainder of 50 and a score of 49 would leave 1, so the visit is dropped and
		// no darts are counted.
		if (1 == Integer.parseInt(one70RemainderTextView.getText().toString()) - score)
		{
			// 1 restliche bleibt bei 70 nicht übrig
			return;
		}
		int remainder = Integer.parseInt(one70RemainderTextView.getText().toString()) - score;
		one70RemainderTextView.setText(remainder + "");
		one70ThrownTextView.setText("");
		// Every accepted visit counts as three darts; the checkout dialog later takes back the
		// unused ones.
		dartsThrown = dartsThrown + 3;
		
		// Dart limit reached: either the last visit checked out, or the game is lost and the
		// counter restarts.
		if (dartsThrown == maxDarts)
		{
			if (Integer.parseInt(one70RemainderTextView.getText().toString()) == 0)
			{
				wonGames = wonGames + 1;

				// dartsThrown is left as it is here so the dialog's buttons can turn it into an
				// exact count before clearing it.
				ShowCheckoutDialog(1);
			}
			else
			{
				lostGames = lostGames + 1;
				dartsThrown = 0;
			}
			
			// Resetting the remainder to 170 here keeps the zero check below from counting this
			// win a second time.
			updateWonAndLostGames();		
			resetRemainderAndThrown();
            updateAverage();
            updateBest();
		}
		
		// Checkout before the limit. Example: from 170, visits of 100 and 70 make 6 darts;
		// pressing Two Darts in the dialog stores 6 - 3 + 2 = 5.
		if (Integer.parseInt(one70RemainderTextView.getText().toString()) == 0)
		{
			wonGames = wonGames + 1;
			
			updateWonAndLostGames();				
			resetRemainderAndThrown();

			// dialog.show returns without waiting for a choice, so the average and best calls
			// below still see the old stack; the button handlers refresh both views after pushing.
			ShowCheckoutDialog(1);

			updateAverage();
            updateBest();            
		}
		
		setDartsThrownTextView();
	}
	
	/**
	 * Shows a non-cancelable dialog asking how many darts of the final visit were needed. A value
	 * of 2 greys out One Dart, and 3 greys out One and Two; any other value leaves all three
	 * buttons enabled.
	 */
	protected void ShowCheckoutDialog(int dartsToCheckout)
	{		
		final Dialog dialog = new Dialog(this);
		dialog.setContentView(R.layout.shoot_out_dialog);		
		dialog.setTitle(getString(R.string.how_many_darts));
		dialog.setCancelable(false);
		
		Button OneDartButton = (Button)dialog.findViewById(R.id.OneDartButton);
		Button TwoDartsButton = (Button)dialog.findViewById(R.id.TwoDartsButton);
		Button ThreeDartsButton = (Button)dialog.findViewById(R.id.ThreeDartsButton);
		
		if (2 == dartsToCheckout) {
			OneDartButton.setEnabled(false);			
		}
		else if (3 == dartsToCheckout) {
			OneDartButton.setEnabled(false);
			TwoDartsButton.setEnabled(false);
		}
		
		OneDartButton.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) {
				// Replaces the three darts counted for the last visit with the one actually used.
				games.push(dartsThrown - 3 + 1);
				dartsThrown = 0;
				updateAverage();
                updateBest();
				setDartsThrownTextView();
	            dialog.dismiss();
			}
		});
		
		TwoDartsButton.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) {
				games.push(dartsThrown - 3 + 2);
				dartsThrown = 0;
				updateAverage();
                updateBest();
				setDartsThrownTextView();
		        dialog.dismiss();
			}
		});	
		
		ThreeDartsButton.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) {
				games.push(dartsThrown - 3 + 3);
				dartsThrown = 0;
				updateAverage();
                updateBest();
				setDartsThrownTextView();
		        dialog.dismiss();
			}
		});		
			
		dialog.show();
	}
	
	private void resetRemainderAndThrown()
	{
		// Every game starts again from 170.
		one70RemainderTextView.setText("170");
		one70ThrownTextView.setText("");
	}
	
	private void updateWonAndLostGames()
	{
	    TextView one70WonGamesTextView = ((TextView) findViewById(R.id.one70WonGamesTextView));		
	    one70WonGamesTextView.setText(wonGames + "");
	    
	    TextView one70LostGamesTextView = ((TextView) findViewById(R.id.one70LostGamesTextView));		
	    one70LostGamesTextView.setText(lostGames + "");
	}
	
	/**
	 * Shows the mean darts per won game, rounded half up to two places; with an empty stack the
	 * view is left unchanged.
	 */
	private void updateAverage()
	{
	    TextView one70AverageTextView = ((TextView) findViewById(R.id.one70AverageTextView));
	    
	    if (games.size() > 0) {
    		int total = 0;
    
    		for (int i = 0; i < games.size (); i++) {
    			total += games.get(i);
    		}
    
    		// Example: games of 9, 10 and 12 darts give 31 / 3 = 10.333..., shown as 10.33;
    		// doubleValue drops trailing zeros, so 8.50 shows as 8.5.
    		BigDecimal bd = new BigDecimal((double)total / games.size());
    		bd = bd.setScale(2, RoundingMode.HALF_UP);
    		
    		one70AverageTextView.setText(bd.doubleValue() + "");	
	    }
	}

	/**
	 * Shows the fewest darts any won game took, found by a linear scan; nothing changes while the
	 * stack is empty.
	 */
	private void updateBest()
	{
	    TextView one70BestTextView = ((TextView) findViewById(R.id.one70BestTextView));
	    
	    if (games.size() > 0) {
    		// Example: games of 9, 7 and 12 darts give 7.
    		int best = games.get(0);
    
    		for (int i = 0; i < games.size (); i++) {
    			int current = games.get(i);
    			
    			if (current < best) {
    			    best = current;
    			}
    		}
    
    		one70BestTextView.setText(best + "");	
	    }
	}
		
	private void setDartsThrownTextView()
	{
		one70DartsTextView.setText("(" + dartsThrown + " / " + maxDarts + ")");
	}
	
	/**
	 * Discards the typed digits without changing the remainder or the dart count.
	 */
	public void ClearScore(View view) {
		one70ThrownTextView.setText("");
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
						One70Activity.this.finish();
					}
				}).create();

		alert.show();
	}

}
