/*
 * Lets the user list, add, rename and delete players stored in the Database, and view one player's
 * statistics. Tapping a list row stores that player in selectedPlayer, enables the rename and
 * delete buttons and fills the statistic views. Those buttons start disabled and are disabled
 * again after each change, so they only act on a player picked from the current list. Each change
 * writes to the database and then rebuilds the list from it.
 */
package com.solledex.app;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;

public class PlayerManagementActivity extends Activity {
	
	Database db;
	ListView playersListView;
	/**
	 * Player last tapped in the list; only the item click listener sets it.
	 */
	Player selectedPlayer;
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_player_management);
        playersListView = (ListView)findViewById(R.id.listView);
        
        playersListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The adapter holds Player objects, so the row item can be cast back directly.
                selectedPlayer = (Player) playersListView.getItemAtPosition(i);
            	EnableChangeButtons();
            	ShowPlayerStatistics(selectedPlayer);
            }
        });
                
    	// Nothing is selected yet, so rename and delete must not be usable.
    	DisableChangeButtons();
        
        db = new Database(this);                
        showAllPlayers();
    }
        
    private void DisableChangeButtons()
    {
    	((Button)findViewById(R.id.deleteButton)).setEnabled(false);
    	((Button)findViewById(R.id.renameButton)).setEnabled(false);
    }
    
    private void EnableChangeButtons()
    {
    	((Button)findViewById(R.id.deleteButton)).setEnabled(true);
    	((Button)findViewById(R.id.renameButton)).setEnabled(true);
    }
    
    /**
     * Reads five statistics for the player from the database and writes each one to its view.
     */
    private void ShowPlayerStatistics(Player player)
    {
    	int bestLeg = db.getBest501Leg(player);
    	int wonGames = db.getNumberOfWonGames(player);
    	int games = db.getNumberOfGames(player);
    	int finish = db.getHighestFinish(player);
    	double avg = db.getPlayerAverage(player);
    	    	  	
    	TextView gamesPlayedTextView = (TextView)findViewById(R.id.gamesPlayed);    	      	
    	gamesPlayedTextView.setText(games + "");
    	
    	TextView gamesWonTextView = (TextView)findViewById(R.id.gamesWon);
    	gamesWonTextView.setText(wonGames + "");
    	
    	TextView averageTextView = (TextView)findViewById(R.id.average);
		// BigDecimal(double) keeps the exact binary value, setScale rounds it half up to two
		// places, and doubleValue drops trailing zeros: 45.678 shows as 45.68 and 40.50 as 40.5.
		BigDecimal bd = new BigDecimal(avg);
		bd = bd.setScale(2, RoundingMode.HALF_UP);
		averageTextView.setText(bd.doubleValue() + "");    	    	
    	
    	TextView highestFinishTextView = (TextView)findViewById(R.id.highestFinish);
    	highestFinishTextView.setText(finish + "");
    	
    	TextView bestLegTextView = (TextView)findViewById(R.id.bestLeg);
    	bestLegTextView.setText(bestLeg + "");
    }
    
    /**
     * Prompts for a name of at most 15 characters; on Ok the text is saved as typed, without
     * trimming, and the list is reloaded.
     */
    public void addPlayer(View view) 
    {
    	AlertDialog.Builder alert = new AlertDialog.Builder(this);

    	alert.setTitle(getString(R.string.add_player_title));

    	// Set an EditText view to get user input 
    	final EditText input = new EditText(this);
    	
        InputFilter[] FilterArray = new InputFilter[1];
        FilterArray[0] = new InputFilter.LengthFilter(15);
        input.setFilters(FilterArray);
        
    	alert.setView(input);

    	alert.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
    	    public void onClick(DialogInterface dialog, int whichButton) {
    	    	String value = input.getText().toString();
    			savePlayer(value);            
    	    }
    	});

    	alert.show();
    }
    
	public void deletePlayer(View view) 
	{
    	new AlertDialog.Builder(this)
       	.setTitle(getString(R.string.delete_question))
       	.setMessage(getString(R.string.are_you_sure_delete_player))
       	.setNegativeButton(android.R.string.no, null)
       	.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
	       	@Override
	       	public void onClick(DialogInterface arg0, int arg1) {
				// Deletes the selected player, reloads the list and disables the buttons, because
				// the selection no longer exists.
				db.deletePlayer(selectedPlayer);	                                
				showAllPlayers();
				DisableChangeButtons();
	       	}}).create().show(); 			
	}
	
    public void renamePlayer(View view) 
    {
    	AlertDialog.Builder alert = new AlertDialog.Builder(this);

    	alert.setTitle(getString(R.string.rename_player_title));

    	// Set an EditText view to get user input 
    	final EditText input = new EditText(this);
    	
        InputFilter[] FilterArray = new InputFilter[1];
        FilterArray[0] = new InputFilter.LengthFilter(15);
        input.setFilters(FilterArray);
    	
    	alert.setView(input);

    	alert.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
    	    public void onClick(DialogInterface dialog, int whichButton) {
    	    	String value = input.getText().toString();
    	    	// The new name is set on the selected Player object itself before the database is
    	    	// updated.
    	    	selectedPlayer.Name = value;
    	    	db.renamePlayer(selectedPlayer);
    			showAllPlayers();
    			// The list is reloaded and the selection dropped, so the buttons stay disabled
    			// until another row is tapped.
    			DisableChangeButtons();
    	    }
    	});

    	alert.show();
    }
	
	/**
	 * Rebuilds the list from the database on each call; ArrayAdapter shows each Player through its
	 * toString.
	 */
	private void showAllPlayers() 
	{        
		ArrayList<Player> players = db.getAllPlayers();		      
        ArrayAdapter<Object> arrayAdapter = new ArrayAdapter<Object>(this,android.R.layout.simple_list_item_1,players.toArray());
        playersListView.setAdapter(arrayAdapter);
    }

	/**
	 * Stores a new Player with the given name, then refreshes the list so the new player appears.
	 */
	private void savePlayer(String name) 
	{    	
        db.addPlayer(new Player(name));
        showAllPlayers();
	}	
}
