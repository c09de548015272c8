/*
 * Checks the statistics queries of Database against rows written through its save methods or
 * inserted straight into the legs table, using Robolectric's application context. Each test
 * instance builds its own Database and two players. Results are compared as counts, as best
 * values, or as the chart values joined with commas.
 */
package com.solledex.app;

import static org.junit.Assert.assertEquals;

import android.content.ContentValues;

import java.util.ArrayList;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DatabaseTest {

    private final Database db = new Database(RuntimeEnvironment.getApplication());
    private final Player anna = new Player("Anna");
    private final Player ben = new Player("Ben");

    /**
     * Writes a leg row directly, so the test chooses the date and time that the chart queries
     * group by.
     */
    private void leg(String day, int gameType, int points, int darts) {
        ContentValues leg = new ContentValues();
        leg.put("datetime", day + " 20:00:00");
        leg.put("matchid", "m");
        leg.put("playerid", anna.Id);
        leg.put("gametype", gameType);
        leg.put("matchtype", MatchType.Legs.GetValue());
        leg.put("points", points);
        leg.put("darts", darts);
        db.getWritableDatabase().insert("legs", null, leg);
    }

    private static String values(ArrayList<Pair<Date, Double>> stats) {
        StringBuilder values = new StringBuilder();
        for (Pair<Date, Double> stat : stats) {
            // Keeps only the double values and joins them with commas, with no leading comma.
            values.append(values.length() == 0 ? "" : ",").append(stat.getR());
        }
        return values.toString();
    }

    @Test
    public void gamesAndWonGamesCountFromEitherSide() {
        // The scores are the legs of the first and second player, so Anna wins m1 2-1, loses m2
        // 0-2 and wins m3 2-1 from the second seat.
        db.saveMatch(anna, ben, "m1", LegType.game501, MatchType.Legs, 2, 1);
        db.saveMatch(ben, anna, "m2", LegType.game501, MatchType.Legs, 2, 0);
        db.saveMatch(ben, anna, "m3", LegType.game301, MatchType.Sets, 1, 2);
        assertEquals(3, db.getNumberOfGames(anna));
        assertEquals(2, db.getNumberOfWonGames(anna));
        assertEquals(1, db.getNumberOfWonGames(ben));
    }

    @Test
    public void bestLegsAndFinishesCountFinishedLegsOfTheirGameOnly() {
        // Only legs whose points equal the game's starting score count, so the 12-dart leg of 400
        // points is ignored and 18 is Anna's best 501; Ben's 9-dart leg is not hers.
        db.saveLeg(anna, "m", LegType.game501, MatchType.Legs, 501, 18);
        db.saveLeg(anna, "m", LegType.game501, MatchType.Legs, 400, 12);
        db.saveLeg(anna, "m", LegType.game301, MatchType.Legs, 301, 9);
        db.saveLeg(ben, "m", LegType.game501, MatchType.Legs, 501, 9);
        db.saveFinish("m", anna, 100);
        db.saveFinish("m", anna, 121);
        db.saveFinish("m", ben, 170);
        assertEquals(18, db.getBest501Leg(anna));
        assertEquals(9, db.getBest301Leg(anna));
        assertEquals(0, db.getBest701Leg(anna));
        assertEquals(121, db.getHighestFinish(anna));
        assertEquals(0, db.getHighestFinish(new Player("Cleo")));
    }

    @Test
    public void chartsGroupLegsPerDayWeekAndMonth() {
        // The first two days fall in one week and the third in the next; the last leg is a 301 in
        // the following month.
        leg("2026-03-02", 501, 501, 15);
        leg("2026-03-04", 501, 501, 21);
        leg("2026-03-04", 501, 300, 9);
        leg("2026-03-10", 501, 501, 18);
        leg("2026-04-01", 301, 301, 9);
        // Dart counts use only finished 501 legs: the 300-point leg and the 301 leg are left out,
        // so the middle day is 21, the first week (15+21)/2 = 18 and the month 18.
        assertEquals("15.0,21.0,18.0", values(db.getAverageAmountOfDartsPerDay(anna)));
        assertEquals("18.0,18.0", values(db.getAverageAmountOfDartsPerWeek(anna)));
        assertEquals("18.0", values(db.getAverageAmountOfDartsPerMonth(anna)));
        // Scores are three-dart averages over all legs: the middle day is (501+300)/(21+9)×3 =
        // 80.1, the first week 1302/45×3 = 86.8, the first month 1803/63×3 ≈ 85.86, and the player
        // average 2104/72×3 ≈ 87.67.
        assertEquals("100.2,80.1,83.5,100.33", values(db.getAverageScorePerDay(anna)));
        assertEquals("86.8,83.5,100.33", values(db.getAverageScorePerWeek(anna)));
        assertEquals("85.86,100.33", values(db.getAverageScorePerMonth(anna)));
        assertEquals(87.67, db.getPlayerAverage(anna), 0.01);
    }
}
