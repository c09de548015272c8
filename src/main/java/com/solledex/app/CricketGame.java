/*
 * Runs a two-player cricket darts match. Each button press becomes a board number (10 to 20, or
 * 25), undo or done. A board number is applied to the current thrower's mark table, and the views
 * are then redrawn from the fields. Marks per number live in two hash tables, points and legs in
 * int fields, and the current turn's entries in a stack that undo pops and done clears. Done
 * passes the turn, checks whether either player has closed every number without trailing on
 * points, counts a leg and ends the match once a player reaches a majority of the best-of legs.
 * All mutable game state is saved into the instance bundle and restored from it, so the board
 * survives recreation.
 */
package com.solledex.app;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Hashtable;
import java.util.Stack;

public class CricketGame extends Activity {

	/**
	 * Number of legs in the match; 3 is kept only when the intent carries no extras, and
	 * determineWinner needs (bestof + 1) / 2 legs to end the match.
	 */
	protected int bestof = 3;
	protected Player PlayerOne, PlayerTwo;
	/**
	 * Legs won so far; unlike points and marks, these are not reset by clearBoard.
	 */
	protected int playerTwoLegs = 0;
	protected int playerOneLegs = 0;
	protected int playerOnePoints = 0;
	protected int playerTwoPoints = 0;

	/**
	 * Maps a board number to how many times this player has entered it in the current leg. A
	 * number is absent until first entered and can drop to 0 through undo, which every method here
	 * treats the same as absent.
	 */
	protected Hashtable<Integer, Integer> playerOneCricket = new Hashtable<Integer, Integer>();
	protected Hashtable<Integer, Integer> playerTwoCricket = new Hashtable<Integer, Integer>();
	/**
	 * Entries of the current turn in the order entered; undo pops from it, done clears it, and
	 * enterValue refuses a tenth board number.
	 */
	protected Stack<Integer> memento = new Stack<Integer>();
	/**
	 * True while player one's entries are being recorded; flipped only by the done button.
	 */
	protected boolean playerOneToThrow = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// a new game or a recreated one; CricketPracticeGame sets itself up and passes an empty bundle
		if (savedInstanceState == null || savedInstanceState.containsKey("memento")) {
			setContentView(R.layout.activity_cricket_game);

			(findViewById(R.id.cricketUndoButton)).setEnabled(false);

			// The players and best-of are read from the launching intent on every creation,
			// including recreation, because onSaveInstanceState does not store them.
			Bundle extras = getIntent().getExtras();
			if (extras != null) {
				PlayerOne = extras.getParcelable("PlayerOne");
				PlayerTwo = extras.getParcelable("PlayerTwo");
				bestof = extras.getInt("BestOf");
			}

			TextView playerOneNameView = (TextView) findViewById(R.id.PlayerOneName);
			playerOneNameView.setText(""+PlayerOne.Name);

			TextView PlayerTwoNameView = (TextView) findViewById(R.id.PlayerTwoName);
			PlayerTwoNameView.setText(""+PlayerTwo.Name);
			
			TextView bestOfView = (TextView) findViewById(R.id.cricketBestOf);
			bestOfView.setText("Best of "+bestof);

			// Only the names, the best-of label and the turn colour are drawn here; on recreation
			// onRestoreInstanceState, which the platform calls after onCreate, redraws the rest
			// from the restored fields.
			updatePlayerTurnVisually();
		}

	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt("playerOneLegs", playerOneLegs);
		outState.putInt("playerTwoLegs", playerTwoLegs);
		outState.putInt("playerOnePoints", playerOnePoints);
		outState.putInt("playerTwoPoints", playerTwoPoints);
		// Hashtable and Stack are Serializable, so the mark tables and the current turn go into
		// the bundle whole.
		outState.putSerializable("playerOneCricket", playerOneCricket);
		outState.putSerializable("playerTwoCricket", playerTwoCricket);
		outState.putSerializable("memento", memento);
		outState.putBoolean("playerOneToThrow", playerOneToThrow);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		playerOneLegs = savedInstanceState.getInt("playerOneLegs");
		playerTwoLegs = savedInstanceState.getInt("playerTwoLegs");
		playerOnePoints = savedInstanceState.getInt("playerOnePoints");
		playerTwoPoints = savedInstanceState.getInt("playerTwoPoints");
		// These unchecked casts hold because onSaveInstanceState wrote the same keys with exactly
		// these types.
		playerOneCricket = (Hashtable<Integer, Integer>) savedInstanceState.getSerializable("playerOneCricket");
		playerTwoCricket = (Hashtable<Integer, Integer>) savedInstanceState.getSerializable("playerTwoCricket");
		memento = (Stack<Integer>) savedInstanceState.getSerializable("memento");
		playerOneToThrow = savedInstanceState.getBoolean("playerOneToThrow");

		// Every view is redrawn here because onCreate only set the names, turn colour and best-of
		// label.
		setUndoButtonEnabled();
		updateScores();
		updateCricketBoard();
		updatePlayerTurnVisually();
		displayCurrentScores();
		updatePositions();
	}

	@Override
	public void onBackPressed() {
		// Only the positive button finishes the activity; the negative one just dismisses the
		// dialog.
		new AlertDialog.Builder(this)
				.setTitle(getString(R.string.really_stop))
				.setMessage(getString(R.string.are_you_sure_stop_match))
				.setNegativeButton(android.R.string.no, null)
				.setPositiveButton(android.R.string.yes,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface arg0, int arg1) {
								CricketGame.this.finish();
							}
						}).create().show();
	}

	public void buttonClick(View view) {

		// -1 stays the value when the view id matches none of the known buttons.
		int value = -1;
		value = getValue(view, value);

		// A refused entry changes no state, so nothing is redrawn; enterValue calls
		// updatePositions itself on done.
		boolean refused = enterValue(value);

		if (refused == false) {
			setUndoButtonEnabled();
			updateScores();
			updateCricketBoard();
			updatePlayerTurnVisually();
			displayCurrentScores();
		}
	}

	/**
	 * Returns true only when a board number is refused because the current turn already holds nine
	 * entries; 100 means undo and 101 means done. Example: with 20, 20, 19 on the stack, pressing
	 * 18 scores it for the thrower and pushes it, while pressing done flips the thrower, empties
	 * the stack and checks for a leg winner.
	 */
	protected boolean enterValue(int value) {
		boolean isOneOfThreeExtraButtons = value == 100 || value == 101;

		if (!isOneOfThreeExtraButtons) {
			// The cap applies only to board numbers; undo and done still work on a full turn.
			if (memento.size() == 9) {
				showWarningToaster();
				return true;
			}
			if (playerOneToThrow)
				playerOneThrow(value);
			else
				playerTwoThrow(value);
			// Pushed after scoring so undo can reverse exactly this value against the same player.
			memento.push(value);

		}

		if (value == 101) {
			// The player flips before the winner check, but determineWinner reads only the mark
			// tables and points, so this order does not change its result.
			playerOneToThrow = !playerOneToThrow;
			memento.clear();
			determineWinner();
			updatePositions();
		}

		// Undo targets the current thrower because the stack only holds that player's entries of
		// this turn; on an empty stack nothing happens.
		if (value == 100 && memento.size() > 0) {
			int last = memento.pop();
			if (playerOneToThrow)
				undoPlayerOneLastScore(last);
			else
				undoPlayerTwoLastScore(last);
		}

		return false;
	}

	/**
	 * Undo is enabled exactly when the current turn has something to take back.
	 */
	private void setUndoButtonEnabled() {
		if (memento.size() > 0)
			(findViewById(R.id.cricketUndoButton)).setEnabled(true);
		else
			(findViewById(R.id.cricketUndoButton)).setEnabled(false);
	}

	private void showWarningToaster() {
		Context context = getApplicationContext();
		CharSequence text = getString(R.string.cant_throw_more_than_three_darts);
		int duration = Toast.LENGTH_SHORT;

		Toast toast = Toast.makeText(context, text, duration);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}

	/**
	 * Returns the incoming value unchanged when the view id matches no case.
	 */
	private int getValue(View view, int value) {
		switch (view.getId()) {
		case R.id.cricket20button:
			value = 20;
			break;
		case R.id.cricket19button:
			value = 19;
			break;
		case R.id.cricket18button:
			value = 18;
			break;
		case R.id.cricket17button:
			value = 17;
			break;
		case R.id.cricket16button:
			value = 16;
			break;
		case R.id.cricket15button:
			value = 15;
			break;
		case R.id.cricket14button:
			value = 14;
			break;
		case R.id.cricket13button:
			value = 13;
			break;
		case R.id.cricket12button:
			value = 12;
			break;
		case R.id.cricket11button:
			value = 11;
			break;
		case R.id.cricket10button:
			value = 10;
			break;
		case R.id.cricket25button:
			value = 25;
			break;
		case R.id.cricketUndoButton:
			value = 100;
			break;
		case R.id.cricketDoneButton:
			value = 101;
			break;
		}
		return value;
	}

	/**
	 * Shows the turn in entry order, e.g. a stack of 20, 20, 19 reads "20 - 20 - 19"; an empty
	 * turn clears the text.
	 */
	protected void displayCurrentScores() {
		TextView scoresView = (TextView) findViewById(R.id.currentCricketScores);
		if (memento.size() > 0) {
			StringBuilder builder = new StringBuilder();
			builder.append(memento.firstElement());
			for (int i = 1; i < memento.size(); i++)
				builder.append(" - ").append(memento.get(i));
			scoresView.setText(builder.toString());
		} else
			scoresView.setText("");
	}

	/**
	 * Red marks whose turn it is, white the other player.
	 */
	protected void updatePlayerTurnVisually() {
		if (playerOneToThrow) {
			TextView playerOneNameView = (TextView) findViewById(R.id.PlayerOneName);
			playerOneNameView.setTextColor(Color.RED);
			TextView PlayerTwoNameView = (TextView) findViewById(R.id.PlayerTwoName);
			PlayerTwoNameView.setTextColor(Color.WHITE);
		} else {
			TextView playerOneNameView = (TextView) findViewById(R.id.PlayerOneName);
			playerOneNameView.setTextColor(Color.WHITE);
			TextView PlayerTwoNameView = (TextView) findViewById(R.id.PlayerTwoName);
			PlayerTwoNameView.setTextColor(Color.RED);
		}
	}

	/**
	 * Reverses playerTwoThrow for the latest entry. That entry scored only if the count before it
	 * was at least 3, i.e. the count now exceeds 3, and the opponent had under 3 marks. The
	 * opponent's table cannot change during this turn, so the same test gives the same answer.
	 * Example: count 4 on 20 with player one at 2 takes off 20 points and leaves count 3. A count
	 * of 1 becomes 0 and is not removed.
	 */
	protected void undoPlayerTwoLastScore(int last) {
		int count = playerTwoCricket.get(last);

		if (count > 3 && (!playerOneCricket.containsKey(last) || playerOneCricket.get(last) < 3))
			playerTwoPoints = playerTwoPoints - last;

		playerTwoCricket.put(last, count - 1);

	}

	/**
	 * Mirror of undoPlayerTwoLastScore for player one's table and points.
	 */
	protected void undoPlayerOneLastScore(int last) {
		int count = playerOneCricket.get(last);

		if (count > 3 && (!playerTwoCricket.containsKey(last) || playerTwoCricket.get(last) < 3))
			playerOnePoints = playerOnePoints - last;

		playerOneCricket.put(last, count - 1);

	}

	/**
	 * The first three entries of a number only add marks. From the fourth on, each entry adds the
	 * number's value to the points while the opponent has fewer than 3 marks on it. Example: 19
	 * entered a fourth time with player two at 1 mark adds 19 points; with player two at 3 or more
	 * it adds nothing.
	 */
	protected void playerOneThrow(int value) {
		if (!playerOneCricket.containsKey(value))
			playerOneCricket.put(value, 1);
		else {
			if (! (playerOneCricket.get(value) < 3)){
				if (!playerTwoCricket.containsKey(value) || playerTwoCricket.get(value) < 3)
					playerOnePoints = playerOnePoints + value;
			}
			playerOneCricket.put(value, playerOneCricket.get(value) + 1);
		}
	}

	/**
	 * Mirror of playerOneThrow with the tables and points swapped.
	 */
	protected void playerTwoThrow(int value) {
		if (!playerTwoCricket.containsKey(value))
			playerTwoCricket.put(value, 1);
		else {
			if (! (playerTwoCricket.get(value) < 3)){
				if (!playerOneCricket.containsKey(value) || playerOneCricket.get(value) < 3)
					playerTwoPoints = playerTwoPoints + value;
			}
			playerTwoCricket.put(value, playerTwoCricket.get(value) + 1);
		}
	}

	protected void updateScores() {
		TextView playerOneScoreView = (TextView) findViewById(R.id.playerOneCricketScore);
		playerOneScoreView.setText(""+playerOnePoints);
		TextView playerTwoScoreView = (TextView) findViewById(R.id.PlayerTwoCricketScore);
		playerTwoScoreView.setText(""+playerTwoPoints);
	}

	/**
	 * Only numbers present in a table are redrawn, so after the tables are cleared the views keep
	 * their old text; clearBoard blanks them itself for that reason. The loop also visits 21 to
	 * 24, which getValue never produces.
	 */
	protected void updateCricketBoard() {
		int count;
		for (int i = 25; i >= 10; i--) {
			if (playerOneCricket.containsKey(i)) {
				count = playerOneCricket.get(i);
				updatePlayerOneCricketNumber(i, count);
			}
			if (playerTwoCricket.containsKey(i)) {
				count = playerTwoCricket.get(i);
				updatePlayerTwoCricketNumber(i, count);
			}
		}
	}

	/**
	 * Maps a board number to player one's view for it; any other number is ignored.
	 */
	protected void updatePlayerOneCricketNumber(int number, int count) {

		switch (number) {
		case 10:
			TextView p1_10s = (TextView) findViewById(R.id.p1_10s);
			updateTextView(p1_10s, count);
			break;
		case 11:
			TextView p1_11s = (TextView) findViewById(R.id.p1_11s);
			updateTextView(p1_11s, count);
			break;
		case 12:
			TextView p1_12s = (TextView) findViewById(R.id.p1_12s);
			updateTextView(p1_12s, count);
			break;
		case 13:
			TextView p1_13s = (TextView) findViewById(R.id.p1_13s);
			updateTextView(p1_13s, count);
			break;
		case 14:
			TextView p1_14s = (TextView) findViewById(R.id.p1_14s);
			updateTextView(p1_14s, count);
			break;
		case 15:
			TextView p1_15s = (TextView) findViewById(R.id.p1_15s);
			updateTextView(p1_15s, count);
			break;
		case 16:
			TextView p1_16s = (TextView) findViewById(R.id.p1_16s);
			updateTextView(p1_16s, count);
			break;
		case 17:
			TextView p1_17s = (TextView) findViewById(R.id.p1_17s);
			updateTextView(p1_17s, count);
			break;
		case 18:
			TextView p1_18s = (TextView) findViewById(R.id.p1_18s);
			updateTextView(p1_18s, count);
			break;
		case 19:
			TextView p1_19s = (TextView) findViewById(R.id.p1_19s);
			updateTextView(p1_19s, count);
			break;
		case 20:
			TextView p1_20s = (TextView) findViewById(R.id.p1_20s);
			updateTextView(p1_20s, count);
			break;
		case 25:
			TextView p1_bulls = (TextView) findViewById(R.id.p1_bulls);
			updateTextView(p1_bulls, count);
			break;
		}
	}

	protected void updatePlayerTwoCricketNumber(int number, int count) {
		switch (number) {
		case 10:
			TextView p2_10s = (TextView) findViewById(R.id.p2_10s);
			updateTextView(p2_10s, count);
			break;
		case 11:
			TextView p2_11s = (TextView) findViewById(R.id.p2_11s);
			updateTextView(p2_11s, count);
			break;
		case 12:
			TextView p2_12s = (TextView) findViewById(R.id.p2_12s);
			updateTextView(p2_12s, count);
			break;
		case 13:
			TextView p2_13s = (TextView) findViewById(R.id.p2_13s);
			updateTextView(p2_13s, count);
			break;
		case 14:
			TextView p2_14s = (TextView) findViewById(R.id.p2_14s);
			updateTextView(p2_14s, count);
			break;
		case 15:
			TextView p2_15s = (TextView) findViewById(R.id.p2_15s);
			updateTextView(p2_15s, count);
			break;
		case 16:
			TextView p2_16s = (TextView) findViewById(R.id.p2_16s);
			updateTextView(p2_16s, count);
			break;
		case 17:
			TextView p2_17s = (TextView) findViewById(R.id.p2_17s);
			updateTextView(p2_17s, count);
			break;
		case 18:
			TextView p2_18s = (TextView) findViewById(R.id.p2_18s);
			updateTextView(p2_18s, count);
			break;
		case 19:
			TextView p2_19s = (TextView) findViewById(R.id.p2_19s);
			updateTextView(p2_19s, count);
			break;
		case 20:
			TextView p2_20s = (TextView) findViewById(R.id.p2_20s);
			updateTextView(p2_20s, count);
			break;
		case 25:
			TextView p2_bulls = (TextView) findViewById(R.id.p2_bulls);
			updateTextView(p2_bulls, count);
			break;
		}
	}

	/**
	 * Counts above 3 still show three marks, and 0 or a negative count shows nothing.
	 */
	protected void updateTextView(TextView textView, int count) {

		String display = "";

		if (count >= 3)
			display = "X X X";
		if (count == 2)
			display = "X X";
		if (count == 1)
			display = "X";
		textView.setText(display);
	}

	/**
	 * Each player is checked on their own, and each win counts a leg and resets the board. The
	 * match ends only when the leg count equals (bestof + 1) / 2 exactly: best of 3 needs 2 legs,
	 * best of 5 needs 3, and best of 4 also needs 2 because of integer division.
	 */
	protected void determineWinner() {
		boolean playerOneWins = hasPlayerOneWonTheLeg();
		boolean playerTwoWins = hasPlayerTwoWonTheLeg();

		if (playerOneWins) {
			playerOneLegs++;
			clearBoard();
		}
		if (playerTwoWins) {
			playerTwoLegs++;
			clearBoard();
		}
		if (playerOneWins && playerOneLegs == ((bestof + 1) / 2)) {
			showWinnerDialog(PlayerOne.Name);
		}
		if (playerTwoWins && playerTwoLegs == ((bestof + 1) / 2)) {
			showWinnerDialog(PlayerTwo.Name);
		}
	}

	/**
	 * The dialog cannot be cancelled, so the only way out is Ok, which opens SolleDex and finishes
	 * this activity.
	 */
	protected void showWinnerDialog(String winner) {
		  final AlertDialog.Builder alert = new AlertDialog.Builder(this);
		  alert.setCancelable(false);
		  alert.setTitle(winner+getString(R.string.wins_the_match));

		  alert.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
		      public void onClick(DialogInterface dialog, int whichButton) {
		    	  Intent intent = new Intent(alert.getContext(), SolleDex.class);
	              startActivity(intent);
	              finish();
		      }
		  });

		  alert.show();
	}

	/**
	 * Resets marks and points for a new leg but not the legs, the turn stack or whose turn it is.
	 * The views are blanked explicitly because updateCricketBoard skips numbers with no table
	 * entry.
	 */
	protected void clearBoard() {
		playerOneCricket.clear();
		playerTwoCricket.clear();
		playerOnePoints = 0;
		playerTwoPoints = 0;
		for (int i = 10; i <= 20; i++) {
			updatePlayerOneCricketNumber(i, 0);
			updatePlayerTwoCricketNumber(i, 0);
		}
		updatePlayerOneCricketNumber(25, 0);
		updatePlayerTwoCricketNumber(25, 0);
	}

	/**
	 * A leg is won when each of the numbers 10 to 20 and 25 has at least 3 marks and the player's
	 * points are not below the opponent's, so equal points count as a win.
	 */
	protected boolean hasPlayerOneWonTheLeg() {
		boolean allFull = true;
		for (int i = 20; i >= 10; i--) {
			if (!(playerOneCricket.containsKey(i) && playerOneCricket.get(i) >= 3))
				allFull = false;
		}
		if (!(playerOneCricket.containsKey(25) && playerOneCricket.get(25) >= 3))
			allFull = false;
		boolean playerOneWins = false;
		if (allFull && (playerOnePoints >= playerTwoPoints))
			playerOneWins = true;
		return playerOneWins;
	}

	/**
	 * Mirror for player two; because both checks accept equal points, two fully closed boards with
	 * level points satisfy both.
	 */
	protected boolean hasPlayerTwoWonTheLeg() {
		boolean allFull = true;
		for (int i = 20; i >= 10; i--) {
			if (!(playerTwoCricket.containsKey(i) && playerTwoCricket.get(i) >= 3))
				allFull = false;
		}
		if (!(playerTwoCricket.containsKey(25) && playerTwoCricket.get(25) >= 3))
			allFull = false;
		boolean playerTwoWins = false;
		if (allFull && (playerTwoPoints >= playerOnePoints))
			playerTwoWins = true;
		return playerTwoWins;
	}

	/**
	 * Shows the legs won; called after each done and after a restore.
	 */
	protected void updatePositions() {
		TextView playerOnePositionView = (TextView) findViewById(R.id.cricketPlayerOnePosition);
		playerOnePositionView.setText(""+playerOneLegs);
		TextView playerTwoPositionView = (TextView) findViewById(R.id.cricketPlayerTwoPosition);
		playerTwoPositionView.setText(""+playerTwoLegs);
	}
}
