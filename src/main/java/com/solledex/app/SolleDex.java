/*
 * Hosts the main menu and its sub-menus as fragments in one container, keeping its own stack of
 * shown fragments so Back walks back through them. On a start with no stored players it first
 * forces a name dialog. Menu buttons either swap in a sub-menu fragment and push it, open a game
 * setup dialog fragment, or start another activity. Quitting relaunches this activity as a new
 * cleared task with an EXIT extra, which makes onCreate finish at once.
 */
package com.solledex.app;

import android.app.AlertDialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.InputFilter;
import android.view.View;
import android.widget.EditText;

import java.util.Stack;

public class SolleDex extends FragmentActivity
{
	/**
	 * The bottom entry is the MainMenu pushed in onCreate; each sub-menu shown is pushed on top,
	 * and onBackPressed pops only while two or more remain.
	 */
	private Stack<Fragment> fragmentStack;
	Database db;
	
	@Override
    protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		fragmentStack = new Stack<Fragment>();
	    
		// An EXIT launch from onBackPressed closes the newly cleared task straight away, before
		// the database or fragments are set up.
		if (getIntent().getBooleanExtra("EXIT", false))
		{ finish(); return; }
		
		db = new Database(SolleDex.this);
        displayCreatePlayerDialogIfItNeedsToBe();
        
        FragmentManager fm = getFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        Fragment fragment = new MainMenu();
        // On recreation the framework restores the attached fragments itself, so the menu is added
        // only on a fresh start.
        if (savedInstanceState == null)
        {
            transaction.add(R.id.fragmentContainer, fragment);
        }
        // The new MainMenu is pushed even when it was not added, so the stack always has a menu at
        // its bottom for Back.
        fragmentStack.push(fragment);
        // a recreated activity gets its shown fragment back; the menu stays below it
        Fragment restored = fm.findFragmentById(R.id.fragmentContainer);
        if (restored != null && !(restored instanceof MainMenu))
        {
            fragmentStack.push(restored);
        }
        transaction.commit();
	}
	
	private void displayCreatePlayerDialogIfItNeedsToBe()
	{
		// Runs only when the database holds no players. The dialog cannot be cancelled, names are
		// capped at 15 characters, and Ok stores the player, resets the layout and puts a fresh
		// MainMenu in the container.
		if (db.getAllPlayers().size() < 1)
		{
			AlertDialog.Builder alert = new AlertDialog.Builder(this);
			alert.setCancelable(false);
	        alert.setTitle(getString(R.string.please_enter_name));
	       
	        final EditText input = new EditText(this);
	        InputFilter[] FilterArray = new InputFilter[1];
	        FilterArray[0] = new InputFilter.LengthFilter(15);
	        input.setFilters(FilterArray);
	        alert.setView(input);
	
	        alert.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
	        public void onClick(DialogInterface dialog, int whichButton) 
	        {
	        	String value = input.getText().toString();
	        	db.addPlayer(new Player(value));
	        	setContentView(R.layout.activity_main);
	        	
	        	FragmentManager fm = getFragmentManager();
	        	FragmentTransaction transaction = fm.beginTransaction();
	            Fragment fragment = new MainMenu();
	            transaction.replace(R.id.fragmentContainer, fragment);
	            transaction.commit();
	        }});
	        alert.show();
		}
	}

	@Override
	public void onBackPressed()
	{
		// With two or more entries Back pops the current sub-menu and shows the one below, e.g.
		// MainMenu, ChooseGame becomes MainMenu; with only the menu left it asks before quitting.
		if (fragmentStack.size() >= 2)
		{
			FragmentManager fm = getFragmentManager();
			FragmentTransaction transaction = fm.beginTransaction();
			fragmentStack.pop();
			Fragment fragment = fragmentStack.peek();
			transaction.replace(R.id.fragmentContainer, fragment);
			transaction.commit();
		}
		else
		{
			new AlertDialog.Builder(this).setTitle(getString(R.string.really_quit)).setMessage(getString(R.string.are_you_sure_quit)).setNegativeButton(android.R.string.no, null)
		    .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
		
		    public void onClick(DialogInterface arg0, int arg1) {
		        // Clearing the task and relaunching with EXIT makes the new instance finish at
		        // once, closing every activity in the task.
		        Intent intent = new Intent(SolleDex.this, SolleDex.class);
		        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		        intent.putExtra("EXIT", true);
		        startActivity(intent);
		    }
		    }).create().show();
		}
	}
	
	/**
	 * Sub-menus replace the container content and are pushed so Back can return to the menu.
	 */
	public void showPracticeFragment(View view)
	{
		FragmentManager fm = getFragmentManager();
		FragmentTransaction transaction = fm.beginTransaction();
		Fragment fragment = new ChoosePracticeGame();
		transaction.replace(R.id.fragmentContainer, fragment);
		fragmentStack.push(fragment);
		transaction.commit();
	}
	
	public void PlayersButtonClicked(View view)
	{
		// Opens in its own activity, outside the fragment stack.
		Intent intent = new Intent(this, PlayerManagementActivity.class);
		startActivity(intent);
	}
	
	public void RateButtonClicked(View view)
	{
		// Opens the app's store page in whichever app handles the view intent.
		startActivity(new Intent(Intent.ACTION_VIEW,
			      Uri.parse("https://play.google.com/store/apps/details?id=com.solledex.app")));
	}	
    
	public void showMatchFragment(View view)
	{
		FragmentManager fm = getFragmentManager();
		FragmentTransaction transaction = fm.beginTransaction();
		Fragment fragment = new ChooseGame();
		transaction.replace(R.id.fragmentContainer, fragment);
		fragmentStack.push(fragment);
		transaction.commit();
    }

	public void StatisticsButtonClicked(View view)
	{
		Intent intent = new Intent(this, ChartsActivity.class);
		startActivity(intent);
	}
	
	public void startPracticeGame(View view)
	{ showPracticeGameDialog(); }
	
	/**
	 * Setup dialogs are shown as dialog fragments with an empty tag and are never pushed, so they
	 * do not change Back navigation.
	 */
	private void showPracticeGameDialog()
	{
		FragmentManager fragmentManager = getFragmentManager();
	    StartPracticeGameDialog game = new StartPracticeGameDialog();
	    game.show(fragmentManager, "");
	}
	
	public void start01Game(View view)
	{ showStart01GameDialog(); }
	
	private void showStart01GameDialog()
	{
		FragmentManager fragmentManager = getFragmentManager();
	    Start01GameDialog game = new Start01GameDialog();
	    game.show(fragmentManager, "");
	}

	public void startOne21GameDialog(View view)
	{
		FragmentManager fragmentManager = getFragmentManager();
	    StartOne21GameDialog game = new StartOne21GameDialog();
	    game.show(fragmentManager, "");
	}
	
	public void startCricketGame(View view)
	{
		showCricketGameDialog();
	}
	
	public void startCricketPracticeGame(View view)
	{ showCricketPracticeGameDialog(); }
	
	private void showCricketGameDialog()
	{
		FragmentManager fragmentManager = getFragmentManager();
	    StartCricketGameDialog game = new StartCricketGameDialog();
	    game.show(fragmentManager, "");
	}
	
	private void showCricketPracticeGameDialog()
	{
		FragmentManager fragmentManager = getFragmentManager();
	    StartCricketPracticeGameDialog game = new StartCricketPracticeGameDialog();
	    game.show(fragmentManager, "");
	}
	
	public void startOne70GameDialog(View view)
	{
		FragmentManager fragmentManager = getFragmentManager();
	    StartOne70GameDialog game = new StartOne70GameDialog();
	    game.show(fragmentManager, "");
	}

	public void startBobs27(View view)
	{
		// Bobs27 runs as its own activity, outside the fragment stack.
		Intent intent = new Intent(this, Bobs27.class);
		startActivity(intent);
	}
}
