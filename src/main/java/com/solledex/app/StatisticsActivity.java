/*
 * Shows the statistics of one match: player names, six scoring-band counts per player, legs, sets,
 * match averages and leg averages. onCreate only inflates the layout. The views are filled when a
 * caller passes a Match to SetData, which reads every figure from that Match and writes it to a
 * fixed TextView. The back key is handed to the parent activity.
 */
package com.solledex.app;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class StatisticsActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The TextViews exist only after this call, so SetData must not run before onCreate.
        setContentView(R.layout.activity_statistics);
    }

    @Override
    public void onBackPressed() {
        // Passes the back key to the hosting parent activity, so that parent decides what happens.
        this.getParent().onBackPressed();
    }

    /**
     * Array index 0 goes to the 60 view and so on up to index 5 for the 180 view, so the array
     * needs at least six entries.
     */
    private void UpdatePlayerOneTextViews(Match match) {

        TextView _60Stat = (TextView) findViewById(R.id.PlayerOne60TextView);
        // The empty-string concatenation turns the number into text, because setText(int) would
        // read the value as a resource id.
        _60Stat.setText("" + match.getPlayerOneScoringStatistics()[0]);

        TextView _80Stat = (TextView) findViewById(R.id.PlayerOne80TextView);
        _80Stat.setText("" + match.getPlayerOneScoringStatistics()[1]);

        TextView _100Stat = (TextView) findViewById(R.id.PlayerOne100TextView);
        _100Stat.setText("" + match.getPlayerOneScoringStatistics()[2]);

        TextView _120Stat = (TextView) findViewById(R.id.PlayerOne120TextView);
        _120Stat.setText("" + match.getPlayerOneScoringStatistics()[3]);

        TextView _140Stat = (TextView) findViewById(R.id.PlayerOne140TextView);
        _140Stat.setText("" + match.getPlayerOneScoringStatistics()[4]);

        TextView _180Stat = (TextView) findViewById(R.id.PlayerOne180TextView);
        _180Stat.setText("" + match.getPlayerOneScoringStatistics()[5]);
    }

    /**
     * Mirrors the player-one method, with the second player's array and views.
     */
    private void UpdatePlayerTwoTextViews(Match match) {

        TextView _60Stat = (TextView) findViewById(R.id.PlayerTwo60TextView);
        _60Stat.setText("" + match.getPlayerTwoScoringStatistics()[0]);

        TextView _80Stat = (TextView) findViewById(R.id.PlayerTwo80TextView);
        _80Stat.setText("" + match.getPlayerTwoScoringStatistics()[1]);

        TextView _100Stat = (TextView) findViewById(R.id.PlayerTwo100TextView);
        _100Stat.setText("" + match.getPlayerTwoScoringStatistics()[2]);

        TextView _120Stat = (TextView) findViewById(R.id.PlayerTwo120TextView);
        _120Stat.setText("" + match.getPlayerTwoScoringStatistics()[3]);

        TextView _140Stat = (TextView) findViewById(R.id.PlayerTwo140TextView);
        _140Stat.setText("" + match.getPlayerTwoScoringStatistics()[4]);

        TextView _180Stat = (TextView) findViewById(R.id.PlayerTwo180TextView);
        _180Stat.setText("" + match.getPlayerTwoScoringStatistics()[5]);
    }

    /**
     * Both leg counts are converted to text by concatenation before they are shown.
     */
    private void UpdateLegs(Match match) {

        TextView PlayerOneLegs = (TextView) findViewById(R.id.PlayerOneStatLegs);
        PlayerOneLegs.setText("" + match.GetFirstPlayerLegs());

        TextView PlayerTwoLegs = (TextView) findViewById(R.id.PlayerTwoStatLegs);
        PlayerTwoLegs.setText("" + match.GetSecondPlayerLegs());
    }

    private void UpdateSets(Match match) {

        TextView PlayerOneSets = (TextView) findViewById(R.id.PlayerOneStatSets);
        PlayerOneSets.setText("" + match.GetFirstPlayerSets());

        TextView PlayerTwoSets = (TextView) findViewById(R.id.PlayerTwoStatSets);
        PlayerTwoSets.setText("" + match.GetSecondPlayerSets());
    }

    /**
     * The averages are shown in Java's default string form for their type, with no rounding or
     * formatting applied here.
     */
    private void UpdateMatchAverages(Match match) {

        TextView PlayerOneGameAverage = (TextView) findViewById(R.id.PlayerOneStatGameAverage);
        PlayerOneGameAverage.setText("" + match.GetPlayerOneAverage());

        TextView PlayerTwoGameAverage = (TextView) findViewById(R.id.PlayerTwoStatGameAverage);
        PlayerTwoGameAverage.setText("" + match.GetPlayerTwoAverage());
    }

    private void UpdateLegAverages(Match match) {

        TextView PlayerOneLegAverage = (TextView) findViewById(R.id.PlayerOneStatLegAverage);
        PlayerOneLegAverage.setText("" + match.GetPlayerOneLegAverage());

        TextView PlayerTwoLegAverage = (TextView) findViewById(R.id.PlayerTwoStatLegAverage);
        PlayerTwoLegAverage.setText("" + match.GetPlayerTwoLegAverage());
    }

    private void UpdatePlayerNames(Match match) {

        TextView PlayerOneName = (TextView) findViewById(R.id.PlayerOneNameStat);
        // Names are passed directly, since setText accepts any CharSequence.
        PlayerOneName.setText(match.PlayerOne.Name);

        TextView PlayerTwoName = (TextView) findViewById(R.id.PlayerTwoNameStat);
        PlayerTwoName.setText(match.PlayerTwo.Name);
    }

    /**
     * Each helper writes its own views, so the call order does not change the result. A later call
     * overwrites all shown values.
     */
    public void SetData(Match match) {
        UpdatePlayerOneTextViews(match);
        UpdatePlayerTwoTextViews(match);
        UpdateLegs(match);
        UpdateSets(match);
        UpdatePlayerNames(match);
        UpdateMatchAverages(match);
        UpdateLegAverages(match);
    }
}
