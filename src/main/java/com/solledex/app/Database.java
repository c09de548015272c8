/*
 * Keeps darts players, legs, matches, finishes and high scores in a local SQLite database and
 * computes per-player statistics from them. The helper only records name and version when built;
 * the first getReadableDatabase or getWritableDatabase call creates the tables through onCreate.
 * Each save method inserts one row and leaves datetime to the column default. Each read method
 * runs one query, walks the cursor keeping the last value seen, and closes it. A leg whose points
 * equal its gametype is treated as finished, and the best-leg and darts-per-period queries filter
 * on that rule.
 */
package com.solledex.app;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class Database extends SQLiteOpenHelper {

	/**
	 * Raising DATABASE_VERSION makes SQLiteOpenHelper call onUpgrade when the database is next
	 * opened.
	 */
	private static final String DATABASE_NAME = "solledex";
	private static final int DATABASE_VERSION = 1;

	/**
	 * These constants are used only by insert, delete and update; the raw queries below spell the
	 * table names themselves, so renaming a constant does not change them.
	 */
	private static final String TABLE_PLAYERS = "players";
	private static final String TABLE_LEGS = "legs";
	private static final String TABLE_MATCHES = "matches";
	private static final String TABLE_HF = "finishes";
	private static final String TABLE_HS = "scores";

	public Database(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// IF NOT EXISTS lets onUpgrade rerun these statements: existing tables and rows stay as
		// they are and only missing tables are added. Every datetime column defaults to SQLite's
		// CURRENT_TIMESTAMP text, and that text is what date() and strftime() read in the
		// statistics queries.
		db.execSQL("CREATE TABLE IF NOT EXISTS \"players\" (\"id\" VARCHAR PRIMARY KEY  NOT NULL  UNIQUE , \"name\" VARCHAR NOT NULL  UNIQUE )");
		db.execSQL("CREATE TABLE IF NOT EXISTS \"legs\" (\"datetime\" DATETIME NOT NULL  DEFAULT CURRENT_TIMESTAMP, \"matchid\" VARCHAR NOT NULL , \"playerid\" VARCHAR NOT NULL , \"gametype\" INTEGER NOT NULL , \"matchtype\" INTEGER NOT NULL , \"points\" INTEGER NOT NULL , \"darts\" INTEGER NOT NULL )");
		db.execSQL("CREATE TABLE IF NOT EXISTS \"matches\" (\"datetime\" DATETIME NOT NULL DEFAULT CURRENT_TIMESTAMP, \"matchid\" VARCHAR NOT NULL , \"playeroneid\" VARCHAR NOT NULL , \"playertwoid\" VARCHAR NOT NULL , \"gametype\" INTEGER NOT NULL , \"matchtype\" INTEGER NOT NULL, \"playeronescore\" INTEGER NOT NULL, \"playertwoscore\" INTEGER NOT NULL )");
		db.execSQL("CREATE TABLE IF NOT EXISTS \"finishes\" (\"datetime\" DATETIME NOT NULL DEFAULT CURRENT_TIMESTAMP, \"matchid\" VARCHAR NOT NULL , \"playerid\" VARCHAR NOT NULL, \"finish\" INTEGER NOT NULL)");
		db.execSQL("CREATE TABLE IF NOT EXISTS \"scores\" (\"datetime\" DATETIME NOT NULL DEFAULT CURRENT_TIMESTAMP, \"matchid\" VARCHAR NOT NULL , \"playerid\" VARCHAR NOT NULL, \"score\" INTEGER NOT NULL)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		onCreate(db);
	}

	private boolean canAddPlayer(String id) {
		return true;
	}

	/**
	 * A duplicate id or name breaks a UNIQUE constraint; SQLiteDatabase.insert then returns -1
	 * instead of throwing, and that result is ignored here.
	 */
	public void addPlayer(Player player) {
		if (canAddPlayer(player.Id)) {
			SQLiteDatabase db = this.getWritableDatabase();

			ContentValues contentValues = new ContentValues();
			contentValues.put("id", player.Id);
			contentValues.put("name", player.Name);

			db.insert(TABLE_PLAYERS, null, contentValues);
		}
	}

	/**
	 * Returns false only when exactly one player is stored, so deletePlayer never removes the last
	 * player; with zero players it returns true. It loads every player just to count them.
	 */
	private boolean canDeletePlayer(String id) {
		boolean canDelete = true;

		if (this.getAllPlayers().size() == 1)
			canDelete = false;

		return canDelete;
	}

	public void deletePlayer(Player player) {
		if (canDeletePlayer(player.Id)) {
			SQLiteDatabase db = this.getWritableDatabase();

			db.delete(TABLE_PLAYERS, "id = ? ", new String[] { player.Id });
		}
	}

	/**
	 * Changes only the name of the row whose id matches; an unknown id updates no rows.
	 */
	public void renamePlayer(Player player) {
		SQLiteDatabase db = this.getWritableDatabase();

		ContentValues contentValues = new ContentValues();
		contentValues.put("name", player.Name);

		db.update(TABLE_PLAYERS, contentValues, "id = ? ", new String[] { player.Id });
	}

	/**
	 * Rows are sorted by name. On an empty table moveToFirst leaves the cursor after the last row,
	 * so the loop never runs and an empty list is returned.
	 */
	public ArrayList<Player> getAllPlayers() {
		ArrayList<Player> players = new ArrayList<Player>();

		SQLiteDatabase db = this.getReadableDatabase();
		Cursor res = db.rawQuery("select * from players order by name", null);

		res.moveToFirst();

		while (!res.isAfterLast()) {
			Player p = new Player();
			p.Id = res.getString(res.getColumnIndex("id"));
			p.Name = res.getString(res.getColumnIndex("name"));
			players.add(p);

			res.moveToNext();
		}

		res.close();
		return players;
	}

	public double getPlayerAverage(Player player) {
		double average = 0;

		SQLiteDatabase db = this.getReadableDatabase();
		// Gives a three-dart average over all of the player's legs. The * 1.0 forces real division
		// instead of integer division, for example 501 points in 15 darts gives 501 / 15 * 3 =
		// 100.2. The aggregate returns exactly one row, so the loop reads once.
		Cursor res = db
				.rawQuery(
						"select (sum(points * 1.0) /  sum(darts * 1.0) * 3) as AVG from legs where playerid=?",
						new String[] { String.valueOf(player.Id) });

		res.moveToFirst();

		while (!res.isAfterLast()) {
			average = res.getDouble(res.getColumnIndex("AVG"));
			res.moveToNext();
		}

		res.close();
		return average;
	}
	
	/**
	 * Reads columns by position: column 0 must be a yyyy-MM-dd date and column 1 a number. Because
	 * of this the score queries below can share it, even though its name mentions darts. A row
	 * whose date text does not parse is skipped without notice.
	 */
	private ArrayList<Pair<Date, Double>> getAverageAmountOfDarts(String query, String[] args){
		ArrayList<Pair<Date, Double>> stats = new ArrayList< Pair<Date,Double> >();

		SQLiteDatabase db = this.getReadableDatabase();
		Cursor res = db.rawQuery( query, args );

		res.moveToFirst();

		while(!res.isAfterLast()){
			String dateTime = res.getString(0);
	        DateFormat iso8601Format = new SimpleDateFormat( "yyyy-MM-dd" );
	        Date date;
	        
	        try {
	        	date = iso8601Format.parse( dateTime );
	        	
	            Double darts = res.getDouble(1);
	            Pair<Date, Double> item = new Pair<Date, Double>(date, darts );
	            stats.add( item );
	        } catch( ParseException e ) {

	        }

			res.moveToNext();
		}

		res.close();
		return stats;
	}

	public ArrayList< Pair<Date, Double> > getAverageAmountOfDartsPerDay( Player player ){
		StringBuilder query = new StringBuilder();
		// Only legs where points equal gametype and gametype is 501 are counted, which means
		// finished 501 legs. AVG(darts) is rounded to two places, and date() removes the time so
		// that each calendar day forms one group.
		query.append( "SELECT date(datetime) AS datetime, ROUND(AVG(darts),2) AS average" );
		query.append( " " );
		query.append( "FROM legs" );
		query.append( " " );
		query.append( "WHERE points = gametype AND gametype = 501 AND playerid=?" );
		query.append( " " );
		query.append( "GROUP BY date(datetime)" );
		query.append( " " );
		query.append( "ORDER BY datetime ASC" );

		return getAverageAmountOfDarts( query.toString(), new String[] { String.valueOf( player.Id ) } );
	}

	public ArrayList< Pair<Date, Double> > getAverageAmountOfDartsPerWeek( Player player ){
		StringBuilder query = new StringBuilder();
		query.append( "SELECT date(datetime) AS datetime, ROUND(AVG(darts),2) AS average" );
		query.append( " " );
		query.append( "FROM legs" );
		query.append( " " );
		query.append( "WHERE points = gametype AND gametype = 501 AND playerid=?" );
		query.append( " " );
		// "%W-%Y" groups rows by Monday-based week number and year. SQLite reads the double-quoted
		// text as a string literal because no column has that name. The selected date comes from
		// one row of the group, and ORDER BY datetime sorts on that yyyy-MM-dd text, which is in
		// date order.
		query.append( "GROUP BY strftime(\"%W-%Y\", datetime)" );
		query.append( " " );
		query.append( "ORDER BY datetime ASC" );

		return getAverageAmountOfDarts( query.toString(), new String[] { String.valueOf( player.Id ) } );
	}

	public ArrayList< Pair<Date, Double> > getAverageAmountOfDartsPerMonth( Player player ){
		StringBuilder query = new StringBuilder();
		query.append( "SELECT date(datetime) AS datetime, ROUND(AVG(darts),2) AS average" );
		query.append( " " );
		query.append( "FROM legs" );
		query.append( " " );
		query.append( "WHERE points = gametype AND gametype = 501 AND playerid=?" );
		query.append( " " );
		// The month-year key puts legs from the same month of the same year into one group; the
		// returned date is that of one of their rows.
		query.append( "GROUP BY strftime(\"%m-%Y\", datetime)" );
		query.append( " " );
		query.append( "ORDER BY datetime ASC" );

		return getAverageAmountOfDarts( query.toString(), new String[] { String.valueOf( player.Id ) } );
	}

	public ArrayList< Pair<Date, Double> > getAverageScorePerDay( Player player ){
		StringBuilder query = new StringBuilder();
		// Unlike the darts averages, this counts every leg of the player, finished or not. For
		// example, 301 points over 9 darts gives 301 / 9 * 3, rounded to 100.33.
		query.append( "SELECT date(datetime) AS datetime, ROUND(SUM(points) * 1.0 / SUM(darts) * 1.0 * 3, 2) AS average" );
		query.append( " " );
		query.append( "FROM legs" );
		query.append( " " );
		query.append( "WHERE playerid=?" );
		query.append( " " );
		query.append( "GROUP BY date(datetime)" );
		query.append( " " );
		query.append( "ORDER BY datetime ASC" );

		return getAverageAmountOfDarts( query.toString(), new String[] { String.valueOf( player.Id ) } );
	}

	public ArrayList< Pair<Date, Double> > getAverageScorePerWeek( Player player ){
		StringBuilder query = new StringBuilder();
		query.append( "SELECT date(datetime) AS datetime, ROUND(SUM(points) * 1.0 / SUM(darts) * 1.0 * 3, 2) AS average" );
		query.append( " " );
		query.append( "FROM legs" );
		query.append( " " );
		query.append( "WHERE playerid=?" );
		query.append( " " );
		query.append( "GROUP BY strftime(\"%W-%Y\", datetime)" );
		query.append( " " );
		query.append( "ORDER BY datetime ASC" );

		return getAverageAmountOfDarts( query.toString(), new String[] { String.valueOf( player.Id ) } );
	}

	public ArrayList< Pair<Date, Double> > getAverageScorePerMonth( Player player ){
		StringBuilder query = new StringBuilder();
		query.append( "SELECT date(datetime) AS datetime, ROUND(SUM(points) * 1.0 / SUM(darts) * 1.0 * 3, 2) AS average" );
		query.append( " " );
		query.append( "FROM legs" );
		query.append( " " );
		query.append( "WHERE playerid=?" );
		query.append( " " );
		query.append( "GROUP BY strftime(\"%m-%Y\", datetime)" );
		query.append( " " );
		query.append( "ORDER BY datetime ASC" );

		return getAverageAmountOfDarts( query.toString(), new String[] { String.valueOf( player.Id ) } );
	}

	public int getNumberOfGames( Player player ){
		int numberOfGames = 0;

		// Adds the matches where the player is player one to the matches where they are player
		// two. UNION ALL keeps every row from both sides, and COUNT(*) over the combined set
		// returns a single row.
		String query = "SELECT COUNT(*) AS NumberOfGames FROM (" + 
				" " +
				"SELECT * FROM matches WHERE playeroneid = ?" +
				" " +
				"UNION ALL " + 
				" " +
				"SELECT * FROM matches WHERE playertwoid = ?" +
				")";

		SQLiteDatabase db = this.getReadableDatabase();
		Cursor res = db.rawQuery( query, new String[] { String.valueOf( player.Id ), String.valueOf( player.Id ) } );

		res.moveToFirst();

		while(!res.isAfterLast()){
			numberOfGames = res.getInt( res.getColumnIndex( "NumberOfGames" ) );
			res.moveToNext();
		}

		res.close();
		return numberOfGames;
	}

	public int getNumberOfWonGames( Player player ){
		int numberOfWonGames = 0;

		// A win needs a strictly higher score on the player's own side, so a tied match counts as
		// a win for neither player.
		String query = "SELECT COUNT(*) AS NumberOfWonGames FROM (" + 
				" " +
				"SELECT * FROM matches WHERE playeroneid = ? AND playeronescore > playertwoscore" +
				" " +
				"UNION ALL " + 
				" " +
				"SELECT * FROM matches WHERE playertwoid = ? AND playertwoscore> playeronescore" +
				" " +
				")";

		SQLiteDatabase db = this.getReadableDatabase();
		Cursor res = db.rawQuery( query, new String[] { String.valueOf( player.Id ), String.valueOf( player.Id ) } );

		res.moveToFirst();

		while(!res.isAfterLast()){
			numberOfWonGames = res.getInt( res.getColumnIndex( "NumberOfWonGames" ) );
			res.moveToNext();
		}

		res.close();
		return numberOfWonGames;
	}

	public int getBestLeg( Player player, LegType legType ){
		int bestLeg = 0;

		// MIN(darts) over finished legs of the chosen type gives the fewest darts the player
		// needed; legs of 18 and 15 darts return 15. The value is quoted as text, but it still
		// matches because SQLite converts it for comparison with the INTEGER-affinity gametype and
		// points columns.
		String query = "SELECT MIN(darts) AS BestLeg FROM LEGS" + 
				"\n" +
				"WHERE gametype = '" + legType.GetValue() + "'" +
				"\n" +
				"AND points = '" + legType.GetValue() + "'" +
				"\n" +
				"AND playerid = ?";

		SQLiteDatabase db = this.getReadableDatabase();
		Cursor res = db.rawQuery( query, new String[] { String.valueOf( player.Id ) } );

		res.moveToFirst();

		while(!res.isAfterLast()){
			bestLeg = res.getInt( res.getColumnIndex( "BestLeg" ) );
			res.moveToNext();
		}

		res.close();
		return bestLeg;
	}

	public int getBest1001Leg( Player player ){
		return getBestLeg( player, LegType.game1001 );
	}

	public int getBest701Leg( Player player ){
		return getBestLeg( player, LegType.game701 );
	}

	public int getBest501Leg( Player player ){
		return getBestLeg( player, LegType.game501 );
	}

	public int getBest301Leg( Player player ){
		return getBestLeg( player, LegType.game301 );
	}

	/**
	 * points is what the player scored in this leg. Only a value equal to the leg type's value
	 * makes the leg count as finished in getBestLeg and the darts-per-period queries. matchid
	 * links legs to their matches row.
	 */
	public void saveLeg( Player player, String matchid, LegType legType, MatchType matchType, int points, int darts ){
		SQLiteDatabase db = this.getWritableDatabase();

		ContentValues contentValues = new ContentValues();
		contentValues.put("matchid", matchid);
		contentValues.put("playerid", player.Id);
		contentValues.put("gametype", legType.GetValue() );
		contentValues.put("matchtype", matchType.GetValue() );
		contentValues.put("points", points);
		contentValues.put("darts", darts);

		db.insert(TABLE_LEGS, null, contentValues);
	}

	/**
	 * playerOneScore and playerTwoScore are what getNumberOfWonGames compares to decide the
	 * winner.
	 */
	public void saveMatch( Player playerOne, Player playerTwo, String matchid, LegType legType, MatchType matchType, int playerOneScore, int playerTwoScore ){
		SQLiteDatabase db = this.getWritableDatabase();

		ContentValues contentValues = new ContentValues();
		contentValues.put("matchid", matchid);
		contentValues.put("playeroneid", playerOne.Id);
		contentValues.put("playertwoid", playerTwo.Id);
		contentValues.put("gametype", legType.GetValue() );
		contentValues.put("matchtype", matchType.GetValue() );
		contentValues.put("playeronescore", playerOneScore);
		contentValues.put("playertwoscore", playerTwoScore);

		db.insert(TABLE_MATCHES, null, contentValues);
	}

	/**
	 * One row per finish is recorded, tagged with its match and player, and getHighestFinish takes
	 * the maximum over these rows.
	 */
	public void saveFinish( String matchid, Player player, int finish ){
		SQLiteDatabase db = this.getWritableDatabase();

		ContentValues contentValues = new ContentValues();
		contentValues.put( "matchid", matchid );
		contentValues.put( "playerid", player.Id );
		contentValues.put( "finish", finish );

		db.insert(TABLE_HF, null, contentValues);
	}

	/**
	 * Adds a row to the scores table; no method shown here reads that table back.
	 */
	public void saveHighScore( String matchid, Player player, int score ){
		SQLiteDatabase db = this.getWritableDatabase();

		ContentValues contentValues = new ContentValues();
		contentValues.put( "matchid", matchid );
		contentValues.put( "playerid", player.Id );
		contentValues.put( "score", score );

		db.insert(TABLE_HS, null, contentValues);
	}

	public int getHighestFinish( Player player ){
		int highestFinish = 0;

		// The aggregate returns exactly one row, so the loop runs once and keeps that value.
		String query = "SELECT MAX(finish) AS HighestFinish FROM finishes WHERE playerid = ?";
		SQLiteDatabase db = this.getReadableDatabase();

		Cursor res = db.rawQuery( query, new String[] { String.valueOf( player.Id ) } );

		res.moveToFirst();

		while(!res.isAfterLast()){
			highestFinish = res.getInt( res.getColumnIndex( "HighestFinish" ) );
			res.moveToNext();
		}

		res.close();
		return highestFinish;
	}
}
