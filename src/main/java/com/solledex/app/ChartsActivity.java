/*
 * Draws a line chart of one player's statistics over time, chosen with two spinners: one listing
 * every player from Database, one listing six statistics (darts per leg or average score, each per
 * day, week or month). A selection in either spinner calls onItemSelected, which reads both
 * current selections, matches the statistic by its label, fetches date and value pairs from
 * Database and hands them to a shared plotting path. That path replaces the graph's series, places
 * each pair at its date in epoch milliseconds, and fixes both axes to the data with date labels.
 */
package com.solledex.app;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import com.jjoe64.graphview.GraphView;
import com.jjoe64.graphview.helper.DateAsXAxisLabelFormatter;
import com.jjoe64.graphview.series.DataPoint;
import com.jjoe64.graphview.series.LineGraphSeries;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class ChartsActivity extends Activity implements OnItemSelectedListener {

	/**
	 * Opened in onCreate before the spinners are filled, since their listener queries it.
	 */
	Database database;
	ArrayList<Player> players;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_charts);
		
		database = new Database(getApplicationContext());
		players = database.getAllPlayers();

		// A Spinner reports its initial selection to its listener, so a chart can appear without a
		// tap once both spinners are filled.
		FillPlayerSpinner();
		FillStatisticsSpinner();
	}

	private void FillStatisticsSpinner() {
		Spinner statSpinner = (Spinner) findViewById(R.id.spinner3);

		ArrayList<String> statistics = new ArrayList<String>();
		statistics.add(getString(R.string.darts_perleg_day));
		statistics.add(getString(R.string.darts_perleg_week));
		statistics.add(getString(R.string.darts_perleg_month));
		statistics.add(getString(R.string.average_score_day));
		statistics.add(getString(R.string.average_score_week));
		statistics.add(getString(R.string.average_score_month));
		
		ArrayAdapter<String> adapter = new ArrayAdapter(getApplicationContext(), android.R.layout.simple_spinner_dropdown_item, statistics);

		statSpinner.setAdapter(adapter);
		statSpinner.setOnItemSelectedListener(this);
	}

	private void FillPlayerSpinner() {
		Spinner playerSpinner = (Spinner) findViewById(R.id.spinner2);

		// Each entry shows the text Player.toString returns.
		ArrayAdapter<Player> adapter = new ArrayAdapter(getApplicationContext(), android.R.layout.simple_spinner_dropdown_item, players);

		playerSpinner.setAdapter(adapter);
		playerSpinner.setOnItemSelectedListener(this);
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View v, int position, long id) {
		Spinner playerSpinner = (Spinner) findViewById(R.id.spinner2);

		Player player = (Player) playerSpinner.getSelectedItem();
		
		Spinner statsSpinner = (Spinner) findViewById(R.id.spinner3);

		String stat = (String) statsSpinner.getSelectedItem();
		
		// The statistic is found by comparing the selected label with the same string resources
		// that fill the statistics spinner, so the two lists must stay in step.
		if (stat.equals(getResources().getString(R.string.darts_perleg_day))) {
			displayAverageLegDartPerDay(player);
		} else if (stat.equals(getResources().getString(R.string.darts_perleg_week))) {
			displayAverageLegDartPerWeek(player);
		} else if (stat.equals(getString(R.string.darts_perleg_month))) {
			displayAverageLegDartPerMonth(player);
		} else if (stat.equals(getString(R.string.average_score_day))) {
			displayAverageInTime(database.getAverageScorePerDay(player), "yyyy-MM-dd");
		} else if (stat.equals(getString(R.string.average_score_week))) {
			displayAverageInTime(database.getAverageScorePerWeek(player), "ww-yyyy");
		} else if (stat.equals(getString(R.string.average_score_month))) {
			displayAverageInTime(database.getAverageScorePerMonth(player), "MM-yyyy");
		} 	
	}

	private void displayAverageLegDartPerDay(Player player) {
		ArrayList<Pair<Date, Double>> xy = database.getAverageAmountOfDartsPerDay(player);
		
		// An empty result leaves the chart that was shown before unchanged.
		if (xy.size() != 0) {
	
			GraphView graph = (GraphView) findViewById(R.id.graph);
			graph.removeAllSeries();
			DataPoint[] dataPoints = new DataPoint[xy.size()];
			for (int i = 0; i < xy.size(); i++) {
				// x is the date in epoch milliseconds, y the average number of darts per leg.
				dataPoints[i] = new DataPoint(xy.get(i).getL().getTime(), xy.get(i).getR());
				
			}
	
			setDataPoints(graph, dataPoints, "yyyy-MM-dd");
		}
	}

	private void displayAverageLegDartPerWeek(Player player) {
		ArrayList<Pair<Date, Double>> xy = database.getAverageAmountOfDartsPerWeek(player);
		
		if (xy.size() != 0) {
		
			GraphView graph = (GraphView) findViewById(R.id.graph);
			graph.removeAllSeries();
			DataPoint[] dataPoints = new DataPoint[xy.size()];
			for (int i = 0; i < xy.size(); i++) {
				dataPoints[i] = new DataPoint(xy.get(i).getL().getTime(), xy.get(i).getR());
			}
		
			// In SimpleDateFormat, ww is the week of the year, so labels read as year then week
			// number.
			setDataPoints(graph, dataPoints, "yyyy-ww");
		}
	}
	
	private void displayAverageLegDartPerMonth(Player player) {
		ArrayList<Pair<Date, Double>> xy = database.getAverageAmountOfDartsPerMonth(player);
		
		if (xy.size() != 0) {
		
			GraphView graph = (GraphView) findViewById(R.id.graph);
			graph.removeAllSeries();
			DataPoint[] dataPoints = new DataPoint[xy.size()];
			for (int i = 0; i < xy.size(); i++) {
				dataPoints[i] = new DataPoint(xy.get(i).getL().getTime(), xy.get(i).getR());
			}
		
			setDataPoints(graph, dataPoints, "yyyy-MM");
		}
	}

	/**
	 * Same plotting steps as the darts-per-leg methods, with the label pattern supplied by the
	 * caller.
	 */
	private void displayAverageInTime(ArrayList<Pair<Date, Double>> xy, String dateFormat) {
		
		if (xy.size() != 0) {
		
			GraphView graph = (GraphView) findViewById(R.id.graph);
			graph.removeAllSeries();
			DataPoint[] dataPoints = new DataPoint[xy.size()];
			for (int i = 0; i < xy.size(); i++) {
				dataPoints[i] = new DataPoint(xy.get(i).getL().getTime(), xy.get(i).getR());
			}
		
			setDataPoints(graph, dataPoints, dateFormat);
		}
	}

	private void setDataPoints(GraphView graph, DataPoint[] dataPoints, String dateFormat) {
		
		// Points are used in the order given, so the X range below takes the first and last
		// entries as earliest and latest dates.
		LineGraphSeries<DataPoint> series = new LineGraphSeries<DataPoint>(dataPoints);
		series.setDrawDataPoints(true);
		series.setDataPointsRadius(8);
		graph.addSeries(series);
		graph.getGridLabelRenderer().setLabelFormatter(new DateAsXAxisLabelFormatter(this, new SimpleDateFormat(dateFormat)));
		// Three labels keep date text from crowding the X axis.
		graph.getGridLabelRenderer().setNumHorizontalLabels(3); 
		graph.getViewport().setMinX(dataPoints[0].getX());
		graph.getViewport().setMaxX(dataPoints[dataPoints.length - 1].getX());
		graph.getViewport().setMinY(0);
		// Y runs from 0 to the largest value plus 10: a largest value of 42.5 gives 52.5, and
		// values of at most 10 give 20.
		graph.getViewport().setMaxY(findLargestY(dataPoints) + 10);
		// Manual bounds keep the ranges set above instead of letting the graph compute its own.
		graph.getViewport().setXAxisBoundsManual(true);
		graph.getViewport().setYAxisBoundsManual(true);
		graph.getViewport().setScrollable(true);
		graph.getViewport().setScalable(true);
	}

	private Double findLargestY(DataPoint[] dataPoints) {
		// Starts at 10, so a chart whose values are all small still gets a usable Y range.
		double largest = 10;
		for (int i = 0; i < dataPoints.length; i++) {
			if (dataPoints[i].getY() > largest)
				largest = dataPoints[i].getY();
		}
		return largest;
	}

	@Override
	public void onNothingSelected(AdapterView<?> adapter) {
		// do nothing
	}
}
