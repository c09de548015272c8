/*
 * Runs a cricket darts practice match between a person and a computer opponent, on top of
 * CricketGame's board, scoring and turn handling. onCreate reads the person, the opponent's level
 * and the match length from the launching intent, builds a VirtualPlayer from the matching level
 * class and zeroes both mark tables. After the parent handles a button click, a background thread
 * throws the opponent's three darts if the turn has passed to it. Each dart picks a target and a
 * single or treble aim from the two mark tables and the points, asks the VirtualPlayer for a score
 * and enters the resulting marks, with view updates posted back through runOnUiThread. The score
 * buttons stay disabled during the opponent's turn and are enabled again when it hands back.
 */
package com.solledex.app;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.solledex.simulator.IVirtualPlayerLevel;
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

import java.util.Hashtable;

public class CricketPracticeGame extends CricketGame {
    @Override
    protected void onCreate(Bundle savedInstanceState) 
    {
        // The layout is set and the views are filled before super.onCreate runs, and
        // super.onCreate receives a new empty Bundle rather than savedInstanceState.
        setContentView(R.layout.activity_cricket_game);
        ((Button)findViewById(R.id.cricketUndoButton)).setEnabled(false);
        // the players come from the intent for a new game and a recreated one alike; CricketGame restores the rest
        {
           Bundle extras = getIntent().getExtras();
           if(extras != null)
           {
              PlayerOne = extras.getParcelable("PlayerOne");
              String virtualPlayerLevel = extras.getString("VirtualPlayerLevel");
              bestof = extras.getInt("BestOf");
              
              // Only digits and dots are kept from the level text before parsing, so a label with
              // the level number inside other text yields that number, e.g. text ending in 7 gives
              // 7.
              int level = Integer.parseInt(virtualPlayerLevel.replaceAll("[^\\d.]", ""));
              IVirtualPlayerLevel vLevel;
              switch(level)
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
              // Any parsed level outside 1 to 15 falls back to the level 15 opponent.
              default:
            	  vLevel = new VirtualPlayerLevel15();
            	  break;
              }
              
              this.PlayerTwo = new VirtualPlayer(vLevel);
           }
        }

        TextView playerOneNameView = (TextView)findViewById(R.id.PlayerOneName);
        playerOneNameView.setText(""+PlayerOne.Name);
        
        TextView playerTwoNameView = (TextView)findViewById(R.id.PlayerTwoName);
        playerTwoNameView.setText(""+PlayerTwo.Name);
        
        TextView bestOfView = (TextView)findViewById(R.id.cricketBestOf);
        bestOfView.setText("Best of "+bestof);
        
        updatePlayerTurnVisually();
        // Every key from 10 to 20 plus 25 must be present before play() runs, because its get
        // results are unboxed into int comparisons.
        initializeCricketBoards();
        super.onCreate(new Bundle());
    }
    
    /**
     * Stores 0 marks for 20 down to 10 and for the bull (25) on both boards.
     */
    private void initializeCricketBoards()
    {
    	for(int i=20; i >= 10; i--)
    	{
    		playerOneCricket.put(i, 0);
    		playerTwoCricket.put(i, 0);
    	}
    	playerOneCricket.put(25, 0);
    	playerTwoCricket.put(25, 0);
    }
    
    /**
     * Resets through CricketGame first, then zeroes both mark tables again so every key exists for
     * the next game.
     */
    @Override public void clearBoard()
    {
    	super.clearBoard();
    	initializeCricketBoards();
    }
    
    @Override public void buttonClick(View button)
    {
    	super.buttonClick(button);
    	// The parent's handling of the click runs first, so this check sees the turn as it stands
    	// after that click, and a thread starts only once the turn belongs to the virtual player.
    	if(!playerOneToThrow)
    	{
    		// The virtual player's turn runs off the UI thread so it can pause between darts.
    		Runnable r = new Runnable(){
    			public void run(){
    				DoVirtualThing();
    			}
    		};
    		Thread virtualPlayerThread = new Thread(r);
    		virtualPlayerThread.start();
    	}
    }
    
    /**
     * Asks for confirmation before leaving the match: No just closes the dialog, and Yes finishes
     * the activity.
     */
    @Override public void onBackPressed() {
        new AlertDialog.Builder(this)
        .setTitle(getString(R.string.really_stop))
        .setMessage(getString(R.string.are_you_sure_stop_match))
        .setNegativeButton(android.R.string.no, null)
        .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface arg0, int arg1) {
            	CricketPracticeGame.this.finish();
            }
        }).create().show();
        
    }
    
    /**
     * Throws the virtual player's three darts, then hands the turn back to player one.
     */
    private void DoVirtualThing()
    {
    	// Disables the number, Done and Undo buttons so player one can't enter values while the
    	// virtual darts are thrown.
    	runOnUiThread(new Runnable()
    	{
			public void run()
			{
				SetScoreButtonsEnabling(false);
			}
    	});
    	
    	// play() decides and enters each dart, and a one second pause follows each one to pace the
    	// turn.
    	for(int i=0; i<3; i++)
    	{
    		play();
    		
    		SleepyTime(1000);
    	}
    	// The turn flag is flipped and memento is emptied on this background thread, before the
    	// refresh posted below runs.
    	playerOneToThrow = !playerOneToThrow;
    	memento.clear();
    	runOnUiThread(new Runnable()
    	{
			public void run()
			{
		    	updateScores();
		    	updateCricketBoard();
		    	updatePlayerTurnVisually();
		    	displayCurrentScores();
				
				SetScoreButtonsEnabling(true);
			}
    	});
    }
    
    /**
     * Picks one target number and a single or treble aim, then turns the simulated score into
     * marks. The choice starts at 25 aimed as a treble and is overwritten by the first rule whose
     * condition holds.
     */
    private void play()
    {
        boolean triple = true;
        
    	VirtualPlayer sim = (VirtualPlayer)PlayerTwo;
        
    	int highestCricketNumber = 25;
    	
    	// Rule four: player one's 15 and 10 together hold six or more marks but 14 and 11 don't,
    	// so the virtual player targets 14, or else 11, while player one has it below three marks.
    	// With two marks already on the target it aims a single, since one more mark reaches
    	// three. If player one has three on both, 25 is kept.
    	if(this.doesRuleFourApply()) 
    	{
    		if(playerOneCricket.get(14) < 3)
    		{
    			if( playerTwoCricket.get(14) == 2)
    			{
    				highestCricketNumber = 14;
    				triple = false;
    			}
    			else
    			{
    				highestCricketNumber = 14;
    				triple = true;
    			}
    		}
    		else if(playerOneCricket.get(11) < 3)
    		{
    			if( playerTwoCricket.get(11) == 2)
    			{
    				highestCricketNumber = 11;
    				triple = false;
    			}
    			else
    			{
    				highestCricketNumber = 11;
    				triple = true;
    			}
    		}
    	}
    	else if(this.doesRuleFiveApply())
    	{
    		if(playerOneCricket.get(15) < 3)
    		{
    			if( playerTwoCricket.get(15) == 2)

    			{
    				highestCricketNumber = 15;
    				triple = false;
    			}
    			else
    			{
    				highestCricketNumber = 15;
    				triple = true;
    			}
    		}
    		else if(playerOneCricket.get(10) < 3)
    		{
    			if( playerTwoCricket.get(10) == 2)
    			{
    				highestCricketNumber = 10;
    				triple = false;
    			}
    			else
    			{
    				highestCricketNumber = 10;
    				triple = true;
    			}
    		}

    	}
    	else if (this.doesRuleSixApply())
    	{
    		if(playerOneCricket.get(15) >= playerOneCricket.get(10) && playerTwoCricket.get(15) < 3 )
    		{
        		if( playerTwoCricket.get(15) == 2)
        		{
        			highestCricketNumber = 15;
        			triple = false;
        		}
        		else
        		{
        			highestCricketNumber = 15;
        			triple = true;
        		}
    		}
    		else if(playerOneCricket.get(10) >= playerOneCricket.get(15) && playerTwoCricket.get(10) < 3)
    		{
        		if( playerTwoCricket.get(10) == 2)
        		{
        			highestCricketNumber = 10;
        			triple = false;
        		}
        		else
        		{
        			highestCricketNumber = 10;
        			triple = true;
        		}

        		// Once 10 has been chosen, these checks can overwrite it with 14 or 11 by the same
        		// comparison on player one's marks.
        		if(playerOneCricket.get(14) >= playerOneCricket.get(11) && playerTwoCricket.get(14) < 3 )
        		{
            		if( playerTwoCricket.get(14) == 2)
            		{
            			highestCricketNumber = 14;
            			triple = false;
            		}
            		else
            		{
            			highestCricketNumber = 14;
            			triple = true;
            		}
        		}
        		else if(playerOneCricket.get(11) >= playerOneCricket.get(14) && playerTwoCricket.get(11) < 3)
        		{
            		if( playerTwoCricket.get(11) == 2)
            		{
            			highestCricketNumber = 11;
            			triple = false;
            		}
            		else
            		{
            			highestCricketNumber = 11;
            			triple = true;
            		}

            	}  		
    			
    		}
	    	else if(doesRuleTwoApply())
	    	{
		    	// Rule two applies when player one is at 60% or more and ahead on points. It
		    	// targets the highest number player one has below three marks where the virtual
		    	// player already has two or more, aimed as a single. If there is no such number,
		    	// 25 stays as the target.
		    	for(int i=20;i >= 10;i--)
		    	{
		    		if(playerOneCricket.get(i) < 3 && playerTwoCricket.get(i) >= 2)
		    		{
		    			highestCricketNumber = i;
		    			triple = false;
		    			break;
		    		}
		    	}
		    }
	    	else if(doesRuleThreeApply())
	    	{
	    		// Rule three applies when player one is behind on points: the target is the
	    		// highest number the virtual player hasn't closed, aimed as a single.
	    		triple = false;
	    		highestCricketNumber = getHighestNumberThatIsntClosedYet();
	    	} 
	    	else if(doesRuleOneApply())
	    	{	    			    			
	    		// Rule one applies when player one is under 60%: the target is the highest number
	    		// open on both boards, keeping the treble aim.
	    		highestCricketNumber = getNextNumberThatIsNotClosedOnEitherSide();
	    		
	    	}
    	}
    	else
    	{
    		// Reached when both of player one's pairs hold six or more marks: the target is the
    		// highest number the virtual player hasn't closed, as a single if it already has two
    		// marks there.
    		highestCricketNumber = getHighestNumberThatIsntClosedYet();
	    	if(playerTwoCricket.get(highestCricketNumber) == 2)
	    	{
	    		triple = false;
	    	}
	    	else
	    	{
	    		triple = true;
	    	}    		
    	}
    	
        int dartScore = 0;	        
        {
	        if(!triple)
	        {
				dartScore = sim.CalculateDartScoreS(highestCricketNumber);
				
			}
			else
			{
				dartScore = sim.CalculateDartScoreT(highestCricketNumber);
			}
        }
        
        // The score is mapped to marks by its multiple of the target. Aiming at 20, a score of 60
        // enters three marks, 40 enters two, 20 enters one and any other score enters nothing. For
        // the bull, 75 and 50 both enter two marks.
        if(dartScore == highestCricketNumber*3)
        {
        	enterValue(highestCricketNumber);
        	enterValue(highestCricketNumber);
        	
        	// The bull has no triple; count a triple-valued hit there as two marks.
        	if(highestCricketNumber != 25)
        	{
        		enterValue(highestCricketNumber);
        	}

        }
        else if(dartScore == highestCricketNumber*2)
        {
        	enterValue(highestCricketNumber);
        	enterValue(highestCricketNumber);
        }
        else if(dartScore == highestCricketNumber)
        {
        	enterValue(highestCricketNumber);
        }
        
        // The winner check and position update are posted after every dart, not only at the end of
        // the turn.
        runOnUiThread(new Runnable()
        {
            public void run()
            {
                determineWinner();
                updatePositions();
            }
        });
    }
    
    /**
     * The three rule checks split on whether player one's 15+10 and 14+11 marks each reach six:
     * rule four is 15+10 only, rule five is 14+11 only, and rule six is neither. When both reach
     * six, none applies.
     */
    private boolean doesRuleSixApply()
    {
    	if( playerOneCricket.get(15) + playerOneCricket.get(10) < 6)
    		if( playerOneCricket.get(14) + playerOneCricket.get(11) < 6)
    			return true;
    	return false;
    }
    
    private boolean doesRuleFiveApply()
    {
    	if( playerOneCricket.get(15) + playerOneCricket.get(10) < 6)
    		if( playerOneCricket.get(14) + playerOneCricket.get(11) >= 6)
    			return true;
    	return false;
    }
    
    
    private boolean doesRuleFourApply()
    {
    	if( playerOneCricket.get(15) + playerOneCricket.get(10) >= 6)
    		if( playerOneCricket.get(14) + playerOneCricket.get(11) < 6)
    			return true;
    	return false;
    }
    
    private boolean doesRuleThreeApply()
    {
    	if(playerOnePoints < playerTwoPoints)
    	{
    		return true;
    	}
    	
    	return false;
    }
    
    private boolean doesRuleOneApply()
    {
    	// 60% of the 36 countable marks is 21.6, so rule one holds up to 21 marks and rule two
    	// needs at least 22.
    	if(getPercentageDone(playerOneCricket) < 60.0)
    	{
    		return true;
    	}
    	
    	return false;
    }
    
    private boolean doesRuleTwoApply()
    {
    	if(getPercentageDone(playerOneCricket) >= 60.0 && playerOnePoints > playerTwoPoints)
    	{
    		return true;
    	}
    	
    	return false;
    	
    }
    
    /**
     * Aims a single when the virtual player has exactly two marks on the number and a treble
     * otherwise, then forces a treble whenever player one leads on points.
     */
    private int decideToGoForTheTripleOrSingle(int highestCricketNumber, VirtualPlayer sim)
    {
    	int dartScore;
    	if(playerTwoCricket.contains(highestCricketNumber) && playerTwoCricket.get(highestCricketNumber) == 2)
		{
    		dartScore = sim.CalculateDartScoreS(highestCricketNumber);
		}
    	else
    	{
    		dartScore = sim.CalculateDartScoreT(highestCricketNumber);
    	}
    	
    	if(playerOnePoints > playerTwoPoints)
    	{
    		dartScore = sim.CalculateDartScoreT(highestCricketNumber);
    	}
    	
    	return dartScore;

    }
    
    private int determineStrategy()
    {
    	// Below 40% of player one's marks, aim at numbers still open on both sides; past that,
    	// go for scoring numbers or the highest number still open.
    	int highestCricketNumber = 0;
    	double percentageDone = getPercentageDone(playerOneCricket);
    	
    	
    	
    	if(percentageDone >= 40.0)
    	{
    		if(playerOnePoints > playerTwoPoints)
    	    {
        		//at this point, we should tilt to get as many points as possible.
        		highestCricketNumber = getHighestNumberToScoreWith();
        	}
	    	else
	    	{
	    		highestCricketNumber = getHighestNumberThatIsntClosedYet();
	    	}
    	}
    	else
    	{
    		highestCricketNumber = getNextNumberThatIsNotClosedOnEitherSide();
    	}
    	

    	// Past 60%, with player two fewer than 40 points ahead (or behind), the target switches.
    	// Example: 100 against 70 is a gap of 30, so it switches.
    	if(percentageDone > 60.0 && playerTwoPoints - playerOnePoints < 40)
    	{
    		highestCricketNumber = getHighestNumberToScoreWith();
    	}
    	
    	
    	// The remaining-number checks override everything above, and player one's board is checked
    	// first.
    	if(onlyOneLeft(playerOneCricket))
    	{
    		highestCricketNumber = getHighestNumberToScoreWith();
    	}
    	else if(onlyOneLeft(playerTwoCricket))
    	{
    		highestCricketNumber = getHighestNumberThatIsntClosedYet();
    	}
    	else if(getPercentageDone(playerOneCricket) == 100.0)
    	{
    		// Player one has closed the whole board.
    		highestCricketNumber = getHighestNumberThatIsntClosedYet();
    	}
    	

    	return highestCricketNumber;
    }
    
    /**
     * Scans 20 down to 10 on player one's board and returns the first number with fewer than three
     * marks, treating a missing key as open. It returns 25 only when all eleven have three or
     * more, whatever the bull's state.
     */
    private int getHighestNumberToScoreWith()
    {
    	int highestCricketNumber = 25;
    	
    	for(int i=20; i >= 10; i--)
    	{
    		if(playerOneCricket.containsKey(i))
    		{
    			if(playerOneCricket.get(i) < 3)
        		{
        			highestCricketNumber = i;
        			break;
        		}
    		}
    		else
    		{
    			highestCricketNumber = i;
    			break;
    		}
    	}
    	
    	return highestCricketNumber;
    }
    
    /**
     * Uses the same scan on the virtual player's board. The bull's marks are never read, so 25 is
     * just the fallback.
     */
    private int getHighestNumberThatIsntClosedYet()
    {
    	int highestCricketNumber = 25;
    	
    	for(int i=20; i >= 10; i--)
    	{
    		if(playerTwoCricket.containsKey(i))
    		{
    			if(playerTwoCricket.containsKey(i) && playerTwoCricket.get(i) < 3)
        		{
        			highestCricketNumber = i;
        			break;
        		}
    		}
    		else
    		{
    			highestCricketNumber = i;
    			break;
    		}
    	}
    	
    	return highestCricketNumber;
    }
    
    private double getPercentageDone(Hashtable<Integer,Integer> cricketBoard)
    {
    	int total = 0;    	
    	for(int i=20; i >= 10; i--)
    	{
    		if(cricketBoard.containsKey(i))
    		{
    			// Marks above three are capped, so extra hits on a number don't raise the
    			// percentage. Example: 20 and 19 at three plus two marks on 18 give 8 / 36, about
    			// 22%.
    			total += cricketBoard.get(i) >= 3 ? 3 : cricketBoard.get(i);
    		}
    	}
    	
    	if(cricketBoard.containsKey(25))
    		total += cricketBoard.get(25) < 3 ? cricketBoard.get(25) : 3;
    	
    	// 12 numbers with at most 3 marks each
    	return total / 36.0 * 100.0;
    }
    
    /**
     * Returns the highest number from 20 down to 10 with fewer than three marks on both boards,
     * with missing keys counting as open, and falls back to 25 otherwise.
     */
    private int getNextNumberThatIsNotClosedOnEitherSide()
    {
    	int highestCricketNumber = 25;
    	
    	for(int i=20; i >= 10; i--)
    	{
    		if((!playerOneCricket.containsKey(i)) || (playerOneCricket.containsKey(i) && playerOneCricket.get(i) < 3))
    		{
    			if((!playerTwoCricket.containsKey(i)) || (playerTwoCricket.containsKey(i) && playerTwoCricket.get(i) < 3))
    			{
	    			highestCricketNumber = i;
	    			break;
    			}
    		}
    	}
    	
    	return highestCricketNumber;
    }
    
    private boolean onlyOneLeft(Hashtable<Integer,Integer> cricketBoard)
    {
    	// Counts the numbers not yet closed on this board; true if exactly one remains.
    	int numbersLeft = 0;
    	
    	for(int i=20; i >= 10; i--)
    	{
    		// A missing key counts as open, so a board with no entries counts twelve and returns
    		// false.
    		if(!cricketBoard.containsKey(i))
    		{
    			numbersLeft++;
    		}
    		else if(cricketBoard.get(i) < 3)
    		{
    			numbersLeft++;
    		}
    	} 
    	if(!cricketBoard.containsKey(25))
    	{
    		numbersLeft++;
    	}
    	else if(cricketBoard.get(25) < 3)
    	{
    		numbersLeft++;
    	}
    	
    	if(numbersLeft == 1)
    		return true;
    	
    	return false;
    }
    
    /**
     * Any exception, interruption included, is swallowed, so a pause can end early and the turn
     * simply continues.
     */
    private void SleepyTime(int milli)
    {
    	try
        {
     	   Thread.sleep(milli);
        }
        catch(Exception ex){}
    }
    
    /**
     * Sets the enabled state of all twelve number buttons plus Done and Undo. It touches views, so
     * this class only calls it inside runOnUiThread blocks.
     */
    private void SetScoreButtonsEnabling(boolean enabled)
    {
		Button button = (Button)findViewById(R.id.cricket20button);
		button.setEnabled(enabled);
		button = (Button)findViewById(R.id.cricket19button);
		button.setEnabled(enabled);
		button = (Button)findViewById(R.id.cricket18button);
		button.setEnabled(enabled);
		button = (Button)findViewById(R.id.cricket17button);
		button.setEnabled(enabled);
		button = (Button)findViewById(R.id.cricket16button);
		button.setEnabled(enabled);
		button = (Button)findViewById(R.id.cricket15button);
		button.setEnabled(enabled);
		button = (Button)findViewById(R.id.cricket14button);
		button.setEnabled(enabled);
		button = (Button)findViewById(R.id.cricket13button);
		button.setEnabled(enabled);
		button = (Button)findViewById(R.id.cricket12button);
		button.setEnabled(enabled);
		button = (Button)findViewById(R.id.cricket11button);
		button.setEnabled(enabled);
		button = (Button)findViewById(R.id.cricket10button);
		button.setEnabled(enabled);
		button = (Button)findViewById(R.id.cricket25button);
		button.setEnabled(enabled);
		
		button = (Button)findViewById(R.id.cricketDoneButton);
		button.setEnabled(enabled);
		
		button = (Button)findViewById(R.id.cricketUndoButton);
		button.setEnabled(enabled);
    }
    
}
