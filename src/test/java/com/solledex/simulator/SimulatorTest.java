/*
 * Plain JUnit tests of the dart simulator. They check where AimMap aims for a remainder, what a
 * VirtualPlayer's dart scores given its hit percentages, and that the fifteen levels rise in
 * skill.
 */
package com.solledex.simulator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class SimulatorTest {

    /**
     * Builds a player from fixed percentages, so 100 and 0 force an outcome and the result can be
     * asserted.
     */
    private static VirtualPlayer player(int triple, int dbl, int stray, int single) {
        return new VirtualPlayer(new IVirtualPlayerLevel() {
            public Integer TriplePercentage() { return triple; }
            public Integer DoublePercentage() { return dbl; }
            public Integer StrayPercentage() { return stray; }
            public Integer SinglePercentage() { return single; }
            public String LevelName() { return "Test"; }
        });
    }

    @Test
    public void aimMapAimsForTheCheckoutAndTreble20Above() {
        AimMap aimMap = new AimMap();
        // A remainder that has a key gives its checkout target, as 40 gives double 20. 501 has no
        // key, and GetAim falls back to treble 20.
        assertEquals(TDSB.Double, aimMap.GetAim(40).y);
        assertEquals(20, (int) aimMap.GetAim(40).x);
        assertEquals(TDSB.Double, aimMap.GetAim(20).y);
        assertEquals(10, (int) aimMap.GetAim(20).x);
        assertEquals(TDSB.Bull, aimMap.GetAim(125).y);
        assertEquals(TDSB.Single, aimMap.GetAim(57).y);
        assertFalse(aimMap.ContainsKey(501));
        assertEquals(TDSB.Triple, aimMap.GetAim(501).y);
        assertEquals(20, (int) aimMap.GetAim(501).x);
    }

    @Test
    public void dartsHitTheirAimOrStrayToItsNeighbours() {
        VirtualPlayer perfect = player(100, 100, 0, 100);
        VirtualPlayer wild = player(0, 0, 100, 0);
        // All zeros never hits the treble or double ring and never strays, so aiming at T20 or D20
        // scores single 20.
        VirtualPlayer steady = player(0, 0, 0, 0);
        assertEquals(60, (int) perfect.CalculateDartScoreT(20));
        assertEquals(40, (int) perfect.CalculateDartScoreD(20));
        assertEquals(25, (int) perfect.CalculateDartScoreB(25));
        assertEquals(20, (int) steady.CalculateDartScoreT(20));
        assertEquals(20, (int) steady.CalculateDartScoreD(20));
        // Straying is random, so 200 throws sample it. Results come only from 20 and its board
        // neighbours 1 and 5. For T20 they are singles or trebles of 1 and 5. For D20 they are a
        // miss (0), single 20, or doubles of 1 and 5.
        for (int i = 0; i < 200; i++) {
            assertTrue(Arrays.asList(1, 3, 5, 15).contains(wild.CalculateDartScoreT(20)));
            assertTrue(Arrays.asList(0, 20, 2, 10).contains(wild.CalculateDartScoreD(20)));
            assertTrue(Arrays.asList(20, 5, 1, 10, 15, 3).contains(wild.CalculateDartScoreS(20)));
        }
    }

    @Test
    public void everyLevelThrowsBetterThanTheOneBelow() {
        List<IVirtualPlayerLevel> levels = Arrays.asList(new VirtualPlayerLevel1(), new VirtualPlayerLevel2(),
                new VirtualPlayerLevel3(), new VirtualPlayerLevel4(), new VirtualPlayerLevel5(), new VirtualPlayerLevel6(),
                new VirtualPlayerLevel7(), new VirtualPlayerLevel8(), new VirtualPlayerLevel9(), new VirtualPlayerLevel10(),
                new VirtualPlayerLevel11(), new VirtualPlayerLevel12(), new VirtualPlayerLevel13(), new VirtualPlayerLevel14(),
                new VirtualPlayerLevel15());
        // The loop starts at 1 to compare each level with the one below, so Level 1's name is
        // never checked. Triple, double and single rates must rise strictly, while the stray rate
        // may only stay the same or fall.
        for (int i = 1; i < levels.size(); i++) {
            IVirtualPlayerLevel lower = levels.get(i - 1);
            IVirtualPlayerLevel level = levels.get(i);
            assertEquals("Level " + (i + 1), level.LevelName());
            assertTrue(level.TriplePercentage() > lower.TriplePercentage());
            assertTrue(level.DoublePercentage() > lower.DoublePercentage());
            assertTrue(level.SinglePercentage() > lower.SinglePercentage());
            assertTrue(level.StrayPercentage() <= lower.StrayPercentage());
        }
    }
}
