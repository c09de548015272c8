/*
 * Runs a practice match of one human against a computer opponent whose skill comes from a level
 * number in the launch intent. onCreate builds the Match and hands it to MatchActivity inside a
 * bundle. Keypad entries go through EnterScore, and after each accepted human turn that leaves
 * points, a background thread throws the virtual player's darts with pauses and posts the result
 * back to the UI thread. Match notifications arrive in update, which saves legs and the match,
 * asks for checkout darts and starts the next virtual turn when it is player two's go.
 */
package com.solledex.app;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.method.DigitsKeyListener;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.solledex.app.Messages.AbstractMessage;
import com.solledex.app.Messages.CorrectedFinishedMessage;
import com.solledex.app.Messages.MatchFinishedMessage;
import com.solledex.app.Messages.MessageTypes;
import com.solledex.simulator.AimMap;
import com.solledex.simulator.IVirtualPlayerLevel;
import com.solledex.simulator.MyTuple;
import com.solledex.simulator.TDSB;
import com.solledex.simulator.VirtualPlayer;
import com.solledex.simulator.VirtualPlayerLevel1;
import com.solledex.simulator.VirtualPlayerLevel10;
import com.solledex.simulator.VirtualPlayerLevel11;
import com.solledex.simulator.VirtualPlayerLevel12;
import com.solledex.simulator.VirtualPlayerLevel13;
import com.solledex.simulator.VirtualPlayerLevel14;
import com.solledex.simulator.VirtualPlayerLevel15;
import com.solledex.simulator.VirtualPlayerLevel2;
import com.solledex.simulator.VirtualPlayerLevel3;
import com.solledex.simulator.VirtualPlayerLevel4;
import com.solledex.simulator.VirtualPlayerLevel5;
import com.solledex.simulator.VirtualPlayerLevel6;
import com.solledex.simulator.VirtualPlayerLevel7;
import com.solledex.simulator.VirtualPlayerLevel8;
import com.solledex.simulator.VirtualPlayerLevel9;

import java.util.Arrays;
import java.util.Observable;

public class PracticeMatchActivity extends MatchActivity 
{
	/**
	 * Gives the target (a number and a segment kind) for a given remainder; it is consulted before
	 * every virtual dart.
	 */
	AimMap aimMap = new AimMap();
	
    @Override
    protected void onCreate(Bundle savedInstanceState) 
    {
		// The extras must hold LegType, MatchType, PlayerOne, VirtualPlayerLevel and BestOf, since
		// each is read here without a fallback.
		Bundle extras = getIntent().getExtras();
		match = new Match();
		
		match.setLegType(LegType.FromValue(extras.getInt("LegType")));
		match.setMatchType(MatchType.valueOf(extras.getString("MatchType")));
		
		match.PlayerOne = extras.getParcelable("PlayerOne");
		
		String virtualPlayerLevel = extras.getString("VirtualPlayerLevel");
		// Keeps only digits and dots, so a label such as "Level 7" becomes "7" before parsing.
		virtualPlayerLevel = virtualPlayerLevel.replaceAll("[^\\d.]", "");
		
		IVirtualPlayerLevel vLevel;
		
		// Numbers 1 to 15 pick the matching level class; any other number, such as 0 or 20, falls
		// to level 15.
		switch (Integer.parseInt(virtualPlayerLevel))
		{
		case 1:
			vLevel = new VirtualPlayerLevel1();
			break;
		case 2:
			vLevel = new VirtualPlayerLevel2();
			break;
		case 3:
			vLevel = new VirtualPlayerLevel3();
			break;
		case 4:
			vLevel = new VirtualPlayerLevel4();
			break;
		case 5:
			vLevel = new VirtualPlayerLevel5();
			break;
		case 6:
			vLevel = new VirtualPlayerLevel6();
			break;
		case 7:
			vLevel = new VirtualPlayerLevel7();
			break;
		case 8:
			vLevel = new VirtualPlayerLevel8();
			break;
		case 9:
			vLevel = new VirtualPlayerLevel9();
			break;
		case 10:
			vLevel = new VirtualPlayerLevel10();
			break;
		case 11:
			vLevel = new VirtualPlayerLevel11();
			break;
		case 12:
			vLevel = new VirtualPlayerLevel12();
			break;
		case 13:
			vLevel = new VirtualPlayerLevel13();
			break;
		case 14:
			vLevel = new VirtualPlayerLevel14();
			break;
		case 15:
			vLevel = new VirtualPlayerLevel15();
			break;
		default:
			vLevel = new VirtualPlayerLevel15();
			break;
		
		}
		
		match.PlayerTwo = new VirtualPlayer(vLevel);
		
		// In set play BestOf sets how many sets must be won; otherwise it sets how many legs must
		// be won and the match is a single set.
		if (match.getMatchType() == MatchType.Sets)
		{
			match.LegsToWinTheGame = 3; //always 3
			match.SetsToWinTheGame = extras.getInt("BestOf");
		}
		else
		{
			match.LegsToWinTheGame = extras.getInt("BestOf");
			match.SetsToWinTheGame = 1; // always 1
		}
			
		// The parent reads the built match from this bundle under "match", so this bundle is
		// passed instead of savedInstanceState.
		Bundle p = new Bundle();
		p.putParcelable("match", match);
		super.onCreate(p);
    }
	
	@Override
	public void onBackPressed()
	{
		// Back asks before leaving; Yes returns to the SolleDex screen, clearing activities above
		// it, and ends this one, while No only closes the dialog.
		AlertDialog.Builder alert = new AlertDialog.Builder(this);
		
		alert.setTitle(getString(R.string.really_stop)).setMessage(getString(R.string.are_you_sure_stop_match)).setNegativeButton(android.R.string.no, null)
		.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {

		public void onClick(DialogInterface arg0, int arg1) {
		Intent i = new Intent(getApplicationContext(), SolleDex.class);
		i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(i);
		PracticeMatchActivity.this.finish();
		}
		}).create().show();
	}
	
	@Override
	public void EnterScore(View view)
	{
		// An empty entry counts as a score of 0.
		int score = 0;
		
		if (Score.getText().toString().length() != 0)
		{
			try {
				score = Integer.parseInt(Score.getText().toString());
			} catch (NumberFormatException e) {
				return; // more digits than any score
			}
		}
		
		// The -1 dart count is never used on this path, because a finish by player one goes to the
		// checkout dialog instead of FinishLeg.
		if (EnterScore(score, -1))
		{
			// The virtual turn starts only when the score was accepted and GetRemaining is not
			// zero afterwards; it runs on its own thread because DoVirtualThing sleeps between
			// darts and must not block the UI thread.
			if (match.GetRemaining() != 0)
			{
				showHintAfterFirstThrow();
				
				Runnable r = new Runnable() {
                    public void run() {
                        DoVirtualThing();
                    }
                };
                Thread thread = new Thread(r);
                thread.start(); 
			}
		}
	}
	
	/**
	 * Called through runOnUiThread from DoVirtualThing so human entry is blocked while the virtual
	 * player throws; views may only be touched on the UI thread.
	 */
	private void SetScoreButtonsEnabling(boolean enabled)
	{
		Button b = (Button)findViewById(R.id.EnterButton);
		b.setEnabled(enabled);
		b = (Button)findViewById(R.id.ClearButton);
		b.setEnabled(enabled);
		b = (Button)findViewById(R.id.OneButton);
		b.setEnabled(enabled);
		b = (Button)findViewById(R.id.TwoButton);
		b.setEnabled(enabled);
		b = (Button)findViewById(R.id.ThreeButton);
		b.setEnabled(enabled);
		b = (Button)findViewById(R.id.FourButton);
		b.setEnabled(enabled);
		b = (Button)findViewById(R.id.FiveButton);
		b.setEnabled(enabled);
		b = (Button)findViewById(R.id.SixButton);
		b.setEnabled(enabled);
		b = (Button)findViewById(R.id.SevenButton);
		b.setEnabled(enabled);
		b = (Button)findViewById(R.id.EightButton);
		b.setEnabled(enabled);
		b = (Button)findViewById(R.id.NineButton);
		b.setEnabled(enabled);
		b = (Button)findViewById(R.id.ZeroButton);
		b.setEnabled(enabled);
	}
	
	/**
	 * Returns false and updates nothing when AddScore rejects the score. On a finish it sets
	 * dartsRequired: listed scores give 2, 99 and any unlisted score of 100 or more give 3,
	 * anything else 1; for example 40 gives 1, 41 gives 2, 120 gives 3. Player one then gets the
	 * checkout dialog, while the virtual player's leg is closed with its real dart count.
	 */
	public boolean EnterScore(int score, int darts)
	{
		boolean result = false;
		boolean validScore = match.AddScore(score);
		
		if (validScore)
		{
			int remaining = match.GetRemaining();
			super.SetRemainingText(remaining);
			
			if (remaining == 0)
			{
				int dartsRequired = 1;
				 
				final Integer[] twoDartOrMore = {21, 23, 25, 27, 29, 31, 33, 35, 37, 39, 41, 42, 43, 44, 45, 46, 47, 48, 49, 51, 52, 53, 54, 55, 56, 57, 58, 59, 60, 61, 62, 63, 64, 65, 66, 67, 68, 69, 70, 71, 72, 73, 74, 75, 76, 77, 78, 79, 80, 81, 82, 83, 84, 85, 86, 87, 88, 89, 90, 91, 92, 93, 94, 95, 96, 97, 98, 100, 101, 104, 110};
				if (Arrays.asList(twoDartOrMore).contains(score)){ dartsRequired = 2; }
				else
				if (99 == score || (score >= 100 && !(Arrays.asList(twoDartOrMore).contains(score))))
				{ dartsRequired = 3; }
				 
				if (match.PlayerOneToThrow)
				{
					
					super.ShowCheckoutDialog(dartsRequired);
					 
				}
				else
				{ match.FinishLeg(darts); }
				 
				// After a finish both remainder displays go back to the leg's starting value.
				FirstPlayerRemaining.setText(Integer.toString(match.legType.GetValue()));
				SecondPlayerRemaining.setText(Integer.toString(match.legType.GetValue()));
			}
			else
			{ match.FinishTurn(); }
			
			// These refreshes run for every accepted score, finishing or not.
			super.SetIndicators();
			super.ResetScoreTextview();
			super.UpdateAverageTextViews();
			super.UpdateRemainderTextViews();
			result = true;
		}
		
		return result;
	}
	
	/**
	 * Observer callback from the Match. The pending message is taken and match.message cleared at
	 * once, so a later notification does not handle it again. The text views are refreshed on
	 * every call, even when there is no message.
	 */
	public void update(Observable observable, Object data)
    {
		AbstractMessage message = match.getUpdate();
		match.message = null;
		
		if (message != null)
		{
			// Leg and set ends only store player one's leg; a match end also stores checkouts,
			// statistics and the match before the winner dialog.
			if (message.GetMessageType() == MessageTypes.LEG_FINISHED)
			{ super.SavePlayerOneLegToDatabase(); }
			
			if (message.GetMessageType() == MessageTypes.SET_FINISHED)
			{ super.SavePlayerOneLegToDatabase(); }
			
			if (message.GetMessageType() == MessageTypes.MATCH_FINISHED)
			{
				super.SavePlayerOneLegToDatabase();
				super.savePlayerOneCheckouts();
				super.savePlayerOneStatistics();
				super.SaveMatchToDatabase();
				ShowWinnerDialog(((MatchFinishedMessage)message).getWinner());
			}
			
			// A correction brought a remainder to zero; dartsRequired uses the same table as
			// EnterScore, and the checkout dialog is shown whichever player was corrected.
			if (message.GetMessageType() == MessageTypes.CORRECTED_FINISHED)
			{
				int score = ((CorrectedFinishedMessage)message).GetScore();
				int remaining = ((CorrectedFinishedMessage)message).PlayerOneToCorrect() ? match.GetPlayerOneRemainder() : match.GetPlayerTwoRemainder();
				
				SetRemainingText(remaining);
				
				if (remaining == 0)
				{
					int dartsRequired = 1;
					 
					Integer[] twoDartOrMore = {21, 23, 25, 27, 29, 31, 33, 35, 37, 39, 41, 42, 43, 44, 45, 46, 47, 48, 49, 51, 52, 53, 54, 55, 56, 57, 58, 59, 60, 61, 62, 63, 64, 65, 66, 67, 68, 69, 70, 71, 72, 73, 74, 75, 76, 77, 78, 79, 80, 81, 82, 83, 84, 85, 86, 87, 88, 89, 90, 91, 92, 93, 94, 95, 96, 97, 98, 100, 101, 104, 110};
					if (Arrays.asList(twoDartOrMore).contains(score)){ dartsRequired = 2; }
					else
					if (99 == score || (score >= 100 && !(Arrays.asList(twoDartOrMore).contains(score))))
					{ dartsRequired = 3; }
					 
					ShowCheckoutDialog(dartsRequired);
					 
					FirstPlayerRemaining.setText(Integer.toString(match.legType.GetValue()));
					SecondPlayerRemaining.setText(Integer.toString(match.legType.GetValue()));
				}
			}
			
			// When the next throw belongs to player two, its turn starts on a new thread, as in
			// EnterScore.
			if (message.GetMessageType() == MessageTypes.READY_FOR_NEXT_THROW)
			{
				if (!match.PlayerOneToThrow())
				{
				
					Runnable r = new Runnable() {
	                    public void run() {
	                        DoVirtualThing();
	                    }
	                };
	                Thread thread = new Thread(r);
	                thread.start();
				}
			}
		}
		
		super.UpdateAverageTextViews();
		super.UpdateScoreTextViews();
		super.UpdateRemainderTextViews();
    }
	
	/**
	 * Runs off the UI thread and throws up to three darts, each after a one-second pause and aimed
	 * through aimMap at the current remainder. A dart is kept only if CanSubtractScore allows it;
	 * the first rejected dart ends the turn with 0 entered. Reaching zero ends the turn early with
	 * the darts used, e.g. remainder 40, first dart 20 leaves 20, second dart 20 leaves 0, so
	 * EnterScore(40, 2) runs.
	 */
	private void DoVirtualThing()
	{
		runOnUiThread(new Runnable() {
            public void run() {
                SetScoreButtonsEnabling(false);
            }
        });
		
		// leg is a local copy of player two's remainder; the match itself changes only when
		// EnterScore runs on the UI thread.
		int leg = match.GetPlayerTwoRemainder();
        VirtualPlayer sim = (VirtualPlayer)match.PlayerTwo;

       	int score = 0;
        // Final so the UI runnables can capture them; each is assigned in one branch only.
        final int dartOne;
        final int dartTwo;
        final int dartThree;
        int scoreSum = 0;
 
        SleepyTime(1000);
        
        MyTuple<Integer, TDSB> aim = aimMap.GetAim(leg);
        score = Throw(sim, score, aim);
        // The dart is added before the check, but a rejected dart leads to entering 0, so scoreSum
        // is only used when every dart so far was kept.
        scoreSum += score;
        
        if (CanSubtractScore(leg, score))
        {
        	leg -= score;
        	if (leg != 0)
        	{
        		SleepyTime(1000);
        		aim = aimMap.GetAim(leg);
            	score = Throw(sim, score, aim);
            	scoreSum += score;
            
            	if (CanSubtractScore(leg, score))
            	{
            		leg -= score;
            		if (leg != 0)
            		{
            			SleepyTime(1000);
            			aim = aimMap.GetAim(leg);
            			score = Throw(sim, score, aim);
            			scoreSum += score;
            			
            			if (CanSubtractScore(leg, score))
            			{
            				leg -= score;
            				// After a kept third dart the whole sum is entered with 3 darts,
            				// whether or not it reached zero.
            				SleepyTime(1000);
            				
            				dartThree = scoreSum;
            				// Entering the score, showing the toast and re-enabling the keypad all
            				// happen together on the UI thread.
            				runOnUiThread(new Runnable() {
            		            public void run() {
            		            	EnterScore(dartThree, 3);
                	                ShowScoreToaster(dartThree);
                	                SetScoreButtonsEnabling(true);
            		            }
                	        });
            			}
            			else
            			{
            				runOnUiThread(new Runnable() {
            		            public void run() {
            		            	EnterScore(0,3);
                	                ShowScoreToaster(0);
                	                SetScoreButtonsEnabling(true);
            		            }
                	        });
            			}
            		}
            		else
            		{
            			dartTwo = scoreSum;
            			runOnUiThread(new Runnable() {
            	            public void run() {
            	            	EnterScore(dartTwo, 2);
                	            ShowScoreToaster(dartTwo);
                	            SetScoreButtonsEnabling(true);
            	            }
                	     });
            		}
            	}
            	else
            	{
            		runOnUiThread(new Runnable() {
    		            public void run() {
            	            EnterScore(0, 2);
                	        ShowScoreToaster(0);
                	        SetScoreButtonsEnabling(true);
    		            }
            	    });
            	}	
        	}
        	else
        	{
        		// The first dart alone reached zero.
        		dartOne = scoreSum;
        		runOnUiThread(new Runnable() {
		            public void run() {
        	            EnterScore(dartOne, 1);
            	        ShowScoreToaster(dartOne);
            	        SetScoreButtonsEnabling(true);
		            }
        	    });
        	}	
        }
        else
        {
    		runOnUiThread(new Runnable() {
	            public void run() {
    	            EnterScore(0, 1);
        	        ShowScoreToaster(0);
        	        SetScoreButtonsEnabling(true);
	            }
    	    });
        }
	}
	
	/**
	 * Sleeps the calling background thread; any exception, such as an interrupt, is ignored and
	 * only ends the pause early.
	 */
	private void SleepyTime(int milli)
	{
        try { Thread.sleep(milli); }
        catch (Exception e) {}
	}
	
	/**
	 * Shows a short toast, centred vertically, with PlayerTwo's toString text, the throws_score
	 * string and the turn total.
	 */
	private void ShowScoreToaster(int subscore)
	{
		Context context = getApplicationContext();
		CharSequence s = match.PlayerTwo.toString() + context.getString(R.string.throws_score) + subscore;
		int duration = Toast.LENGTH_SHORT;
		Toast t = Toast.makeText(context, s, duration);                   
    	t.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
        t.show();
	}
	
	/**
	 * Picks the VirtualPlayer calculation for aim.y (Triple, Single, Double or Bull) with aim.x as
	 * the target; if aim.y is none of these the score argument is returned unchanged.
	 */
	private static int Throw(VirtualPlayer sim, int score, MyTuple<Integer, TDSB> aim)
	{
		if (TDSB.Triple == aim.y)
		{
			score = sim.CalculateDartScoreT(aim.x);
		}
		else
		{
			if (TDSB.Single == aim.y)
			{
				score = sim.CalculateDartScoreS(aim.x);
			}
			else
			{
				if (TDSB.Double == aim.y)
				{
					score = sim.CalculateDartScoreD(aim.x);
				}
				else
				{
					if (TDSB.Bull == aim.y)
					{
						score = sim.CalculateDartScoreB(aim.x);
					}
				}
			}
		}
		return score;
	}
	
	/**
	 * A dart fits when it does not exceed the remainder and does not leave exactly 1; with leg 50,
	 * a score of 50 passes, 49 fails because it leaves 1, and 51 fails.
	 */
	private static boolean CanSubtractScore(int leg, int score)
	{
		return score <= leg && (leg - score) != 1;
	}
	
    @Override
    public boolean onLongClick(View v)
    {
    	// Only a long press on player one's remainder opens the correction dialog, and only when
    	// player one has at least one score. The dialog is prefilled with the last score, accepts
    	// digits only and cannot be cancelled. The method returns true for every view, so the long
    	// press is always consumed.
    	if (v.getId() == R.id.FirstPlayerRemaining)
    	{
    		AlertDialog.Builder alert = new AlertDialog.Builder(this);
    			
    		alert.setCancelable(false);
    		alert.setTitle(getResources().getString(R.string.correct_last_score));
    			
    		final EditText input = new EditText(this);
    		input.setRawInputType(InputType.TYPE_CLASS_PHONE);
    		input.setKeyListener(DigitsKeyListener.getInstance("0123456789"));
    		alert.setView(input);
    			
    		if (match.PlayerOneScores.size() > 0)
    		{
    			Integer i = match.PlayerOneScores.get(match.PlayerOneScores.size() - 1);
    			input.setText(i.toString());
    			alert.setPositiveButton("Ok", new DialogInterface.OnClickListener() 
   				{
    	    			public void onClick(DialogInterface dialog, int whichButton) 
    	    			{
    	    				int value;
    	    				try {
    	    					value = Integer.parseInt(input.getText().toString());
    	    				} catch (NumberFormatException e) {
    	    					return; // nothing to correct to
    	    				}
    	    				// After CorrectPlayerOneScore the three refreshes redraw remainders,
    	    				// averages and scores; any message from the match arrives through
    	    				// update.
    	    				match.CorrectPlayerOneScore(value);
    	    				UpdateRemainderTextViews();
    	    				UpdateAverageTextViews();
    	    				UpdateScoreTextViews();
    	    			}
    			});
 
    			alert.show();
    		}
    	}
    	return true;
    }
    
    @Override
    protected void SaveMatchToDatabase()
    {
    	super.SaveMatchToDatabase();
    }
}
