/*
 * Runs a doubles practice game: the player starts at 27 points and works through doubles 1 to 20,
 * gaining twice the double for each dart that hits and losing twice the double on a miss. Each
 * scoring event is pushed on an undo stack as a tuple of kind and points, where kind 0 is a hit, 1
 * a miss and 2 a raised best. Score, best, current double and stack are kept in the instance-state
 * bundle across recreation. Finishing double 20, or dropping below zero before it, asks whether to
 * play another round.
 */
package com.solledex.app;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.solledex.simulator.MyTuple;

import java.util.Stack;

public class Bobs27 extends Activity {

	/**
	 * The yes-button of the round dialog does not reset best, so it carries over rounds within
	 * this activity.
	 */
	int best = 27;
	int score = 27;
	int currentDouble = 1;
	
	/**
	 * Each tuple holds the kind in x and the points involved in y.
	 */
	Stack<MyTuple<Integer, Integer>> actions = new Stack<MyTuple<Integer, Integer>>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bobs27);

		// Labels are refreshed only on restore; a fresh start shows the text the layout defines.
		if (savedInstanceState != null) {
			this.best = savedInstanceState.getInt("best");
			this.score = savedInstanceState.getInt("score");
			this.currentDouble = savedInstanceState.getInt("currentDouble");
			this.actions = (Stack<MyTuple<Integer, Integer>>) savedInstanceState.getSerializable("actions");

			updateBestScoreLabel();
			updateCurrentDoubleLabel();
			updateCurrentScoreLabel();
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt("best", this.best);
		outState.putInt("score", this.score);
		outState.putInt("currentDouble", this.currentDouble);
		outState.putSerializable("actions", this.actions);
	}

	public void oneDart(View view) {
		processDart(1);
	}

	public void twoDarts(View view) {
		processDart(2);
	}

	public void threeDarts(View view) {
		processDart(3);
	}
	
	private void processDart(int darts) {
		// Double d hit with n darts adds 2*d*n, e.g. double 5 with two darts adds 20.
		this.score += this.currentDouble * 2 * darts;
		
		this.actions.push(new MyTuple<Integer, Integer>(0, this.currentDouble * 2 * darts));
		
		// The double stays 20 after this, because determineCurrentDouble stops there.
		if (this.currentDouble == 20)
			goForAnotherRound();
		
		determineCurrentDouble();
		// Runs after the hit is pushed, so any kind 2 entry lands directly above its hit, which
		// undo relies on.
		updateBestScoreLabel();
		updateCurrentDoubleLabel();
		updateCurrentScoreLabel();
	}

	private void updateBestScoreLabel() {
		// Example: best 27 and score 33 pushes kind 2 with 6 and sets best to 33.
		if (this.score > this.best) {
			
			// keep the dart's own points and add the new best points difference on top of them
			this.actions.push(new MyTuple<Integer, Integer>(2, this.score - this.best));
			this.best = this.score;
		}
			
		TextView tv = (TextView) findViewById(R.id.bobs27besttextview);
		tv.setText(this.best + "");
	}

	private void determineCurrentDouble() {
		if (this.currentDouble != 20)
			this.currentDouble++;
	}

	private void updateCurrentDoubleLabel() {
		TextView tv = (TextView) findViewById(R.id.bobs27currentdouble);
		tv.setText(this.currentDouble + "");
	}

	private void updateCurrentScoreLabel() {
		TextView tv = (TextView) findViewById(R.id.bobs27currenttextview);
		tv.setText(this.score + "");
	}

	public void missedDouble(View view) {
		// A miss costs twice the double no matter how many darts were thrown, e.g. 10 on double 5.
		this.score -= this.currentDouble * 2;

		if (this.currentDouble == 20)
			goForAnotherRound();
		
		this.actions.push(new MyTuple<Integer, Integer>(1, this.currentDouble * 2));
		
		if (this.score < 0 && this.currentDouble != 20) // check for below zero; double 20 asked already
			goForAnotherRound();

		determineCurrentDouble();

		updateCurrentScoreLabel();
		updateCurrentDoubleLabel();
	}

	protected void goForAnotherRound() {
		// Not cancelable, so the player must choose: No closes the activity, Yes restarts at 27 on
		// double 1 with an empty stack.
		new AlertDialog.Builder(this)
				.setCancelable(false)
				.setTitle(getString(R.string.another_round))
				.setMessage(getString(R.string.goforanotherround))
				.setNegativeButton(getString(R.string.no),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface arg0, int arg1) {
								Bobs27.this.finish();
							}
						})
				.setPositiveButton(getString(R.string.yes),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface arg0, int arg1) {
								Bobs27.this.score = 27;
								Bobs27.this.currentDouble = 1;

								Bobs27.this.updateCurrentDoubleLabel();
								Bobs27.this.updateCurrentScoreLabel();
								
								Bobs27.this.actions = new Stack<MyTuple<Integer, Integer>>();
							}
						}).create().show();
	}

	public void undo(View view) {
		if (this.actions.size() != 0) {
			MyTuple<Integer, Integer> lastAction = this.actions.pop();
			
			// A hit is undone by removing its points and stepping the double back one.
			if (0 == lastAction.x) {
				this.score -= lastAction.y;
				this.currentDouble--;
			}
			
			if (1 == lastAction.x) {
				this.score += lastAction.y;
				this.currentDouble--;
			}
			
			// A new best is undone together with the hit beneath it: from score 27 on double 1,
			// three darts push (0,6) and (2,6); undo pops both, leaving score 27, best 27 and
			// double 1.
			if (2 == lastAction.x) {
				this.score -= this.actions.pop().y; // the dart's own points below the best points
				this.best -= lastAction.y;
				this.currentDouble--;
			}
			
			updateCurrentDoubleLabel();
			updateCurrentScoreLabel();
			// Runs last so the reverted score is compared with the reverted best.
			updateBestScoreLabel();
		}
	}

	@Override
	public void onBackPressed() {
		// No just closes the dialog and the game continues.
		new AlertDialog.Builder(this)
				.setTitle(getString(R.string.really_stop))
				.setMessage(getString(R.string.are_you_sure_stop_match))
				.setNegativeButton(android.R.string.no, null)
				.setPositiveButton(android.R.string.yes,
						new DialogInterface.OnClickListener() {

							public void onClick(DialogInterface arg0, int arg1) {
								Bobs27.this.finish();
							}
						}).create().show();
	}
}
