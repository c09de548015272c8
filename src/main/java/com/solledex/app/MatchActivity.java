/*
 * Runs the screen for one two-player darts match. A keypad builds a score in the Score view,
 * EnterScore hands it to the shared Match, and the activity then redraws remainders, averages,
 * legs, sets and the turn indicator from Match. Match is restored from the saved bundle or built
 * from the launching intent's extras, and the activity registers as its observer. update reacts to
 * the message Match posts: it saves legs to Database at each leg, set or match end, and at match
 * end it also saves checkouts, high-score counts and the result before showing the winner. A long
 * press on a remainder corrects that player's last score, and a zero remainder opens a dialog
 * asking how many darts the finish took.
 */
package com.solledex.app;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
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
import android.widget.TextView;
import android.widget.Toast;

import com.solledex.app.Messages.AbstractMessage;
import com.solledex.app.Messages.CorrectedFinishedMessage;
import com.solledex.app.Messages.MatchFinishedMessage;
import com.solledex.app.Messages.MessageTypes;

import java.util.Arrays;
import java.util.Observable;
import java.util.Observer;

public class MatchActivity extends Activity implements Observer,
		View.OnLongClickListener, View.OnClickListener {
	Database db;

	/**
	 * Holds all game state for this screen. Every view is redrawn from it, and it is the only
	 * thing onSaveInstanceState stores.
	 */
	protected Match match;
	/**
	 * Controls the one-time hint toast. It lives only in this instance and is not put in the
	 * bundle, so a recreated activity shows the hint again.
	 */
	protected boolean firstThrow = true;

	TextView Score;
	protected TextView FirstPlayerRemaining;
	TextView FirstPlayerSetsTextView;
	TextView FirstPlayerLegsTextView;
	TextView SecondPlayerSetsTextView;
	TextView SecondPlayerLegsTextView;
	TextView FirstPlayerGameAverageTextView;
	TextView SecondPlayerGameAverageTextView;
	TextView GameTypeTextView;
	TextView FirstPlayerNameTextView;
	TextView SecondPlayerNameTextView;
	protected TextView SecondPlayerRemaining;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		db = new Database(this);
		setContentView(R.layout.activity_match);
		
		Score = (TextView) findViewById(R.id.Score);
		FirstPlayerRemaining = (TextView) findViewById(R.id.FirstPlayerRemaining);
		// Both remainder views get the long-press correction and a short-tap hint. onLongClick
		// tells them apart only by whether the id is FirstPlayerRemaining.
		FirstPlayerRemaining.setOnLongClickListener(this);
		FirstPlayerRemaining.setOnClickListener(this);
		SecondPlayerRemaining = (TextView) findViewById(R.id.SecondPlayerRemaining);
		SecondPlayerRemaining.setOnLongClickListener(this);
		SecondPlayerRemaining.setOnClickListener(this);
		FirstPlayerSetsTextView = (TextView) findViewById(R.id.firstPlayerSetsTextView);
		FirstPlayerLegsTextView = (TextView) findViewById(R.id.firstPlayerLegsTextView);
		SecondPlayerSetsTextView = (TextView) findViewById(R.id.secondPlayerSetsTextView);
		SecondPlayerLegsTextView = (TextView) findViewById(R.id.secondPlayerLegsTextView);
		FirstPlayerGameAverageTextView = (TextView) findViewById(R.id.firstPlayerGameAverageTextView);
		SecondPlayerGameAverageTextView = (TextView) findViewById(R.id.secondPlayerGameAverageTextView);
		GameTypeTextView = (TextView) findViewById(R.id.gameTypeTextView);
		FirstPlayerNameTextView = (TextView) findViewById(R.id.FirstPlayerName);
		SecondPlayerNameTextView = (TextView) findViewById(R.id.SecondPlayerName);

		// A restored match keeps its remainders. A fresh match starts both players at the leg
		// type's value.
		if (savedInstanceState != null) {
			match = savedInstanceState.getParcelable("match");
			FirstPlayerRemaining.setText(match.GetPlayerOneRemainder()
					.toString());
			SecondPlayerRemaining.setText(match.GetPlayerTwoRemainder()
					.toString());
		} else {
			Bundle extras = getIntent().getExtras();
			match = new Match();
			if (extras != null) {
				match.setLegType(LegType.FromValue(extras.getInt("LegType")));
				match.setMatchType(MatchType.valueOf(extras.getString("MatchType")));
				match.PlayerOne = extras.getParcelable("PlayerOne");
				match.PlayerTwo = extras.getParcelable("PlayerTwo");
				// BestOf means different things by type. For Sets it is the number of sets needed,
				// with three legs per set. Otherwise it is the legs needed in a single set, so
				// BestOf 3 gives LegsToWinTheGame 3 and SetsToWinTheGame 1.
				if (match.getMatchType() == MatchType.Sets) {
					match.LegsToWinTheGame = 3;
					match.SetsToWinTheGame = extras.getInt("BestOf");
				} else {
					match.LegsToWinTheGame = extras.getInt("BestOf");
					match.SetsToWinTheGame = 1;
				}
			}
			SecondPlayerRemaining.setText(Integer.toString(match.legType
					.GetValue()));
			FirstPlayerRemaining.setText(Integer.toString(match.legType
					.GetValue()));
		}
		UpdateScoreTextViews();
		UpdateAverageTextViews();
		UpdateGameTypeTextView();
		SetPlayerNames();
		SetIndicators();
		// Registered after the views are filled, so Match messages are only handled from here on.
		match.addObserver(this);
	}

	private void SetPlayerNames() {
		FirstPlayerNameTextView.setText(match.PlayerOne.Name);
		SecondPlayerNameTextView.setText(match.PlayerTwo.Name);
	}

	protected void UpdateGameTypeTextView() {
		String typeOfMatch;
		String pointsToWin;
		if (match.getMatchType() == MatchType.Sets) {
			typeOfMatch = "sets";
			// The shown total is 2n-1 for n needed to win, so 3 sets to win reads "Best of 5
			// sets".
			pointsToWin = ((Integer) (match.getSetsToWinTheGame() * 2 - 1))
					.toString();
		} else {
			typeOfMatch = "legs";
			pointsToWin = ((Integer) (match.getLegsToWinTheGame() * 2 - 1))
					.toString();
		}
		GameTypeTextView.setText("Best of " + pointsToWin + " " + typeOfMatch);
	}

	public Match GetMatch() {
		return match;
	}

	protected void UpdateRemainderTextViews() {
		FirstPlayerRemaining.setText("" + match.GetPlayerOneRemainder());
		SecondPlayerRemaining.setText("" + match.GetPlayerTwoRemainder());
	}

	protected void UpdateScoreTextViews() {
		FirstPlayerSetsTextView.setText(getString(R.string.sets) + " ("
				+ match.GetFirstPlayerSets() + ")");
		FirstPlayerLegsTextView.setText(getString(R.string.legs) + " ("
				+ match.GetFirstPlayerLegs() + ")");
		SecondPlayerSetsTextView.setText(getString(R.string.sets) + " ("
				+ match.GetSecondPlayerSets() + ")");
		SecondPlayerLegsTextView.setText(getString(R.string.legs) + " ("
				+ match.GetSecondPlayerLegs() + ")");
	}

	protected void UpdateAverageTextViews() {
		FirstPlayerGameAverageTextView.setText(getString(R.string.average)
				+ " (" + match.GetPlayerOneAverage() + ")");
		SecondPlayerGameAverageTextView.setText(getString(R.string.average)
				+ " (" + match.GetPlayerTwoAverage() + ")");
	}

	@Override
	public void onBackPressed() {
		// Back is forwarded to the parent activity this one is embedded in, rather than closing
		// this screen itself.
		getParent().onBackPressed();
	}

	/**
	 * dartsToCheckout is the fewest darts that could have finished, so the buttons below it are
	 * disabled. A value of 2 greys out one dart, 3 greys out one and two, and any other value
	 * leaves all three enabled.
	 */
	protected void ShowCheckoutDialog(int dartsToCheckout) {
		final Dialog dialog = new Dialog(this);
		dialog.setContentView(R.layout.shoot_out_dialog);
		dialog.setTitle(getString(R.string.how_many_darts));
		dialog.setCancelable(true);

		Button OneDartButton = (Button) dialog.findViewById(R.id.OneDartButton);
		Button TwoDartsButton = (Button) dialog
				.findViewById(R.id.TwoDartsButton);
		Button ThreeDartsButton = (Button) dialog
				.findViewById(R.id.ThreeDartsButton);

		if (2 == dartsToCheckout) {
			OneDartButton.setEnabled(false);
		} else if (3 == dartsToCheckout) {
			OneDartButton.setEnabled(false);
			TwoDartsButton.setEnabled(false);
		}

		OneDartButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// FinishLeg records the dart count. SetIndicators follows so the indicator matches
				// the turn state Match holds after the leg.
				match.FinishLeg(1);
				SetIndicators();
				dialog.dismiss();
			}
		});

		TwoDartsButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				match.FinishLeg(2);
				SetIndicators();
				dialog.dismiss();
			}
		});

		ThreeDartsButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				match.FinishLeg(3);
				SetIndicators();
				dialog.dismiss();
			}
		});

		// Dismissing without choosing takes back the finishing score, so the leg is not closed and
		// remainders and averages are redrawn from Match.
		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface arg0) {
				match.undoLastScore();
				UpdateRemainderTextViews();
				UpdateAverageTextViews();
			}
		});
		dialog.show();
	}

	/**
	 * Appends one digit per keypad press. The text is only parsed when EnterScore(View) runs.
	 */
	public void EnterNumber(View btn) {
		int value = -1;
		switch (btn.getId()) {
		case R.id.OneButton:
			value = 1;
			break;
		case R.id.TwoButton:
			value = 2;
			break;
		case R.id.ThreeButton:
			value = 3;
			break;
		case R.id.FourButton:
			value = 4;
			break;
		case R.id.FiveButton:
			value = 5;
			break;
		case R.id.SixButton:
			value = 6;
			break;
		case R.id.SevenButton:
			value = 7;
			break;
		case R.id.EightButton:
			value = 8;
			break;
		case R.id.NineButton:
			value = 9;
			break;
		case R.id.ZeroButton:
			value = 0;
			break;
		}
		Score.setText(Score.getText().toString() + value);
	}

	/**
	 * Drops the last digit. On an empty field it does nothing.
	 */
	public void ClearScore(View btn) {
		if (Score.getText().toString().length() != 0)
			Score.setText(Score.getText().toString().substring(0,
					(Score.getText().toString().length() - 1)));
	}

	/**
	 * Returns the verdict of Match.AddScore. A rejected score leaves the views and the typed text
	 * untouched so it can be edited.
	 */
	public boolean EnterScore(int score) {
		boolean validScore = match.AddScore(score);
		if (validScore) {
			int remaining = match.GetRemaining();
			// Runs before FinishTurn, so SetRemainingText picks the view from the turn state as it
			// stood for this throw.
			SetRemainingText(remaining);
			showHintAfterFirstThrow();
			if (remaining == 0) {
				int dartsToCheckout = 1;
				// Picks the fewest darts for the finish from the score just thrown. A score in
				// this list gives 2; 99, or any score of 100 or more not in the list, gives 3;
				// anything else gives 1. For example, 40 gives 1, 60 gives 2 and 120 gives 3.
				Integer[] twoDartOrMoreFinishes = { 3, 5, 7, 9, 11, 13, 15, 17,
						19, 21, 23, 25, 27, 29, 31, 33, 35, 37, 39, 41, 42, 43,
						44, 45, 46, 47, 48, 49, 51, 52, 53, 54, 55, 56, 57, 58,
						59, 60, 61, 62, 63, 64, 65, 66, 67, 68, 69, 70, 71, 72,
						73, 74, 75, 76, 77, 78, 79, 80, 81, 82, 83, 84, 85, 86,
						87, 88, 89, 90, 91, 92, 93, 94, 95, 96, 97, 98, 100,
						101, 104, 110 };
				if (Arrays.asList(twoDartOrMoreFinishes).contains(score))
					dartsToCheckout = 2;
				else if (99 == score || score >= 100
						&& !Arrays.asList(twoDartOrMoreFinishes).contains(score))
					dartsToCheckout = 3;
				// The dialog does not block, so the rest of this method runs before the player
				// picks a dart count.
				ShowCheckoutDialog(dartsToCheckout);
				// Both views are set to the leg's starting value, and UpdateRemainderTextViews
				// further down then rewrites them from Match.
				FirstPlayerRemaining
						.setText(Integer.toString(match.legType.GetValue()));
				SecondPlayerRemaining
						.setText(Integer.toString(match.legType.GetValue()));
			} else {
				// Only a non-finishing throw ends the turn here. A finish goes through FinishLeg
				// in the checkout dialog instead.
				match.FinishTurn();
			}
			SetIndicators();
			ResetScoreTextview();
			UpdateAverageTextViews();
			UpdateRemainderTextViews();
		}
		return validScore;
	}

	protected void showHintAfterFirstThrow() {
		if (firstThrow) {
			firstThrow = false;
			Context context = getApplicationContext();
			CharSequence text = getString(R.string.hold_remainder_to_correct_score);
			int duration = Toast.LENGTH_SHORT;

			Toast toast = Toast.makeText(context, text, duration);
			toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 0);
			toast.show();
		}
	}

	/**
	 * An empty field submits 0. Text that overflows int is dropped silently, and the digits stay
	 * in the field.
	 */
	public void EnterScore(View btn) {
		int score = 0;
		if (Score.getText().toString().length() != 0)
			try {
				score = Integer.parseInt(Score.getText().toString());
			} catch (NumberFormatException e) {
				return; // more digits than any score
			}

		EnterScore(score);
	}

	/**
	 * Exactly one indicator is visible, chosen from PlayerOneToThrow.
	 */
	protected void SetIndicators() {
		if (match.PlayerOneToThrow) {
			findViewById(R.id.playerOneIndicator).setVisibility(View.VISIBLE);
			findViewById(R.id.playerTwoIndicator).setVisibility(View.INVISIBLE);
		} else {
			findViewById(R.id.playerOneIndicator).setVisibility(
					View.INVISIBLE);
			findViewById(R.id.playerTwoIndicator).setVisibility(View.VISIBLE);
		}
	}

	protected void ResetScoreTextview() {
		Score.setText("");
	}

	/**
	 * Writes to the view of the player Match says is to throw, so callers must call it before the
	 * turn passes.
	 */
	protected void SetRemainingText(int remaining) {
		if (match.PlayerOneToThrow())
			FirstPlayerRemaining.setText("" + remaining);
		else
			SecondPlayerRemaining.setText("" + remaining);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Only the match is stored. The view texts and firstThrow are rebuilt in onCreate.
		outState.putParcelable("match", match);
	}

	@Override
	public void update(Observable arg0, Object arg1) {
		// The pending message is read, then cleared on Match so a later notification does not
		// replay it. With no message, only the redraw at the end runs.
		AbstractMessage message = match.getUpdate();
		match.message = null;
		if (message != null) {
			// Leg, set and match endings each save both players' legs. A match end also saves
			// checkouts, high-score counts and the result, then shows the winner.
			if (message.GetMessageType() == MessageTypes.LEG_FINISHED) {
				SaveLegsToDatabase();
			}
			if (message.GetMessageType() == MessageTypes.SET_FINISHED) {
				SaveLegsToDatabase();
			}
			if (message.GetMessageType() == MessageTypes.MATCH_FINISHED) {
				SaveLegsToDatabase();
				savePlayerOneCheckouts();
				savePlayerTwoCheckouts();
				savePlayerOneStatistics();
				savePlayerTwoStatistics();
				SaveMatchToDatabase();
				ShowWinnerDialog(((MatchFinishedMessage) message).getWinner());
			}
			// A correction can itself finish a leg. The remainder is read for the corrected
			// player, and the dart count comes from the corrected score using the same table as
			// EnterScore.
			if (message.GetMessageType() == MessageTypes.CORRECTED_FINISHED) {
				int score = ((CorrectedFinishedMessage) message).GetScore();
				int remaining = ((CorrectedFinishedMessage) message)
						.PlayerOneToCorrect() ? match.GetPlayerOneRemainder()
						: match.GetPlayerTwoRemainder();
				SetRemainingText(remaining);
				if (remaining == 0) {
					int dartsToCheckout = 1;
					Integer[] twoDartOrMoreFinishes = { 3, 5, 7, 9, 11, 13, 15,
							17, 19, 21, 23, 25, 27, 29, 31, 33, 35, 37, 39,
							41, 42, 43, 44, 45, 46,
							47, 48, 49, 51, 52, 53, 54, 55, 56, 57, 58, 59, 60,
							61, 62, 63, 64, 65, 66, 67, 68, 69, 70, 71, 72, 73,
							74, 75, 76, 77, 78, 79, 80, 81, 82, 83, 84, 85, 86,
							87, 88, 89, 90, 91, 92, 93, 94, 95, 96, 97, 98, 100,
							101, 104, 110 };
					if (Arrays.asList(twoDartOrMoreFinishes).contains(score))
						dartsToCheckout = 2;
					else if (99 == score || score >= 100 && !Arrays.asList(twoDartOrMoreFinishes).contains(score))
						dartsToCheckout = 3;
					ShowCheckoutDialog(dartsToCheckout);
					FirstPlayerRemaining.setText(Integer.toString(match.legType.GetValue()));
					SecondPlayerRemaining.setText(Integer.toString(match.legType.GetValue()));
				}
			}
		}
		// These redraws run for every notification, whether or not a message was present.
		UpdateAverageTextViews();
		UpdateScoreTextViews();
		UpdateRemainderTextViews();
	}

	protected void ShowWinnerDialog(String winner) {
		final AlertDialog.Builder alert = new AlertDialog.Builder(this);
		// Not cancelable, so the only way out is Ok, which starts SolleDex and finishes this
		// activity.
		alert.setCancelable(false);
		alert.setTitle(winner + getString(R.string.wins_the_match));
		alert.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				Intent intent = new Intent(alert.getContext(),
						SolleDex.class);
				startActivity(intent);
				finish();
			}
		});
		alert.show();
	}

	/**
	 * Both players' leg rows are written with the same match id, leg type and match type.
	 */
	protected void SaveLegsToDatabase() {
		SavePlayerOneLegToDatabase();
		SavePlayerTwoLegToDatabase();
	}

	protected void SavePlayerTwoLegToDatabase() {
		db.saveLeg(match.PlayerTwo, match.GetMatchId(), match.getLegType(),
				match.getMatchType(), match.GetPlayerTwoScoreTotal(),
				match.GetPlayerTwoDarts());
	}

	protected void SavePlayerOneLegToDatabase() {
		db.saveLeg(match.PlayerOne, match.GetMatchId(), match.getLegType(),
				match.getMatchType(), match.GetPlayerOneScoreTotal(),
				match.GetPlayerOneDarts());
	}

	protected void savePlayerOneStatistics() {
		// Each slot is a count tied to the value saved in its loop: index 0 to 5 maps to 60, 80,
		// 100, 120, 140 and 180, with one row per count. For example, counts {2,0,0,0,0,1} save
		// two rows of 60 and one row of 180.
		for (int i = 0; i < match.PlayerOneScoringStatistics[0]; i++) {
			db.saveHighScore(match.GetMatchId(), match.PlayerOne, 60);
		}
		for (int i = 0; i < match.PlayerOneScoringStatistics[1]; i++) {
			db.saveHighScore(match.GetMatchId(), match.PlayerOne, 80);
		}
		for (int i = 0; i < match.PlayerOneScoringStatistics[2]; i++) {
			db.saveHighScore(match.GetMatchId(), match.PlayerOne, 100);
		}
		for (int i = 0; i < match.PlayerOneScoringStatistics[3]; i++) {
			db.saveHighScore(match.GetMatchId(), match.PlayerOne, 120);
		}
		for (int i = 0; i < match.PlayerOneScoringStatistics[4]; i++) {
			db.saveHighScore(match.GetMatchId(), match.PlayerOne, 140);
		}
		for (int i = 0; i < match.PlayerOneScoringStatistics[5]; i++) {
			db.saveHighScore(match.GetMatchId(), match.PlayerOne, 180);
		}
	}

	/**
	 * Uses the same slot-to-value mapping as savePlayerOneStatistics, for player two.
	 */
	protected void savePlayerTwoStatistics() {
		for (int i = 0; i < match.PlayerTwoScoringStatistics[0]; i++) {
			db.saveHighScore(match.GetMatchId(), match.PlayerTwo, 60);
		}
		for (int i = 0; i < match.PlayerTwoScoringStatistics[1]; i++) {
			db.saveHighScore(match.GetMatchId(), match.PlayerTwo, 80);
		}
		for (int i = 0; i < match.PlayerTwoScoringStatistics[2]; i++) {
			db.saveHighScore(match.GetMatchId(), match.PlayerTwo, 100);
		}
		for (int i = 0; i < match.PlayerTwoScoringStatistics[3]; i++) {
			db.saveHighScore(match.GetMatchId(), match.PlayerTwo, 120);
		}
		for (int i = 0; i < match.PlayerTwoScoringStatistics[4]; i++) {
			db.saveHighScore(match.GetMatchId(), match.PlayerTwo, 140);
		}
		for (int i = 0; i < match.PlayerTwoScoringStatistics[5]; i++) {
			db.saveHighScore(match.GetMatchId(), match.PlayerTwo, 180);
		}
	}

	protected void savePlayerOneCheckouts() {
		// Saves one row per recorded finish, duplicates included.
		for (Integer finish : match.PlayerOneCheckouts) {
			db.saveFinish(match.GetMatchId(), match.PlayerOne, finish);
		}
	}

	protected void savePlayerTwoCheckouts() {
		for (Integer finish : match.PlayerTwoCheckouts) {
			db.saveFinish(match.GetMatchId(), match.PlayerTwo, finish);
		}
	}

	protected void SaveMatchToDatabase() {
		int playerOneScore;
		int playerTwoScore;
		// The stored result is sets won for a Sets match and legs won otherwise.
		if (match.getMatchType() == MatchType.Sets) {
			playerOneScore = match.PlayerOneSets;
			playerTwoScore = match.PlayerTwoSets;
		} else {
			playerOneScore = match.PlayerOneLegs;
			playerTwoScore = match.PlayerTwoLegs;
		}

		db.saveMatch(match.PlayerOne, match.PlayerTwo, match.GetMatchId(),
				match.getLegType(), match.getMatchType(), playerOneScore,
				playerTwoScore);
	}

	@Override
	public boolean onLongClick(View v) {
		// Any other view is treated as player two's remainder.
		if (v.getId() == R.id.FirstPlayerRemaining) {
			AlertDialog.Builder alert = new AlertDialog.Builder(this);
			alert.setCancelable(false);
			alert.setTitle(getString(R.string.correct_your_last_score));
			final EditText input = new EditText(this);
			// A phone keyboard with a digits-only listener, so no sign or decimal point can be
			// typed.
			input.setRawInputType(InputType.TYPE_CLASS_PHONE);
			input.setKeyListener(DigitsKeyListener.getInstance("0123456789"));
			alert.setView(input);
			// With no scores yet there is nothing to correct, and no dialog appears.
			if (match.PlayerOneScores.size() > 0) {
				Integer value = match.PlayerOneScores.get(match.PlayerOneScores
						.size() - 1);
				// Pre-filled with the last score, so a small fix needs little typing.
				input.setText(value.toString());

				alert.setPositiveButton("Ok",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {
								int value;
								// An emptied field or too many digits fails to parse, and the
								// dialog closes with no change.
								try {
									value = Integer.parseInt(input.getText()
											.toString());
								} catch (NumberFormatException e) {
									return; // nothing to correct to
								}

								// Views are redrawn here; update also handles a CORRECTED_FINISHED
								// message if Match posts one for this correction.
								match.CorrectPlayerOneScore(value);
								UpdateAverageTextViews();
								UpdateScoreTextViews();
								UpdateRemainderTextViews();
							}
						});
				alert.show();
			}
		} else {
			AlertDialog.Builder alert = new AlertDialog.Builder(this);
			alert.setCancelable(false);
			alert.setTitle(getString(R.string.correct_your_last_score));
			final EditText input = new EditText(this);
			input.setRawInputType(InputType.TYPE_CLASS_PHONE);
			input.setKeyListener(DigitsKeyListener.getInstance("0123456789"));
			alert.setView(input);
			// Mirrors the player-one branch, reading and correcting PlayerTwoScores.
			if (match.PlayerTwoScores.size() > 0) {
				Integer value = match.PlayerTwoScores.get(match.PlayerTwoScores
						.size() - 1);
				input.setText(value.toString());

				alert.setPositiveButton("Ok",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {
								int value;
								try {
									value = Integer.parseInt(input.getText()
											.toString());
								} catch (NumberFormatException e) {
									return; // nothing to correct to
								}

								match.CorrectPlayerTwoScore(value);
								UpdateAverageTextViews();
								UpdateScoreTextViews();
								UpdateRemainderTextViews();
							}
						});
				alert.show();
			}
		}
		// Returning true consumes the long press, so the short-tap hint in onClick does not also
		// fire.
		return true;
	}

	@Override
	public void onClick(View v) {
		// A short tap only shows a hint that a long press corrects the last score.
		Context context = getApplicationContext();
		CharSequence text = getString(R.string.hold_to_correct_last_score);
		int duration = Toast.LENGTH_SHORT;

		Toast toast = Toast.makeText(context, text, duration);
		toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 0);
		toast.show();
	}
}
