/*
 * Simulates the points a computer player scores with one dart. Each CalculateDartScore method
 * rolls the aimed number against the level's chances and returns the aim times its multiplier on a
 * hit. On a miss, a second independent roll decides whether the dart strays, and a GetStray helper
 * then picks the score from the aim or its neighbours on the board ring. Every roll builds a new
 * Random seeded from System.nanoTime().
 */
package com.solledex.simulator;

import com.solledex.app.Player;

import java.util.Random;

public class VirtualPlayer extends Player {

    /**
     * Segment numbers in order around a standard dartboard, so adjacent indices are adjacent
     * segments and the two ends meet, putting 20 next to 5.
     */
    Integer[] board = new Integer[]{ 20, 1, 18, 4, 13, 6, 10, 15, 2, 17, 3, 19, 7, 16, 8, 11, 14, 9, 12, 5 };
    IVirtualPlayerLevel VirtualPlayerLevel;

    public VirtualPlayer(IVirtualPlayerLevel virtualPlayerLevel) {
        VirtualPlayerLevel = virtualPlayerLevel;
        // The inherited player name comes from the level, for example "Level 1".
        Name = virtualPlayerLevel.LevelName();
    }

    /**
     * A treble hit gives 3×aim, so aim 20 scores 60; a miss that does not stray keeps the single
     * value aim.
     */
    public Integer CalculateDartScoreT(Integer aim) {
        Integer result = aim;
        if(TripleHit()) {
            result = 3 * aim;
        }
        else if (Stray()) {
            result = GetStrayT(aim);
        }
        return result;
    }

    /**
     * Works like the treble method, but uses the double chance and 2×aim; through GetStrayD a
     * stray can score 0.
     */
    public Integer CalculateDartScoreD(Integer aim) {
        Integer result = aim;
        if(DoubleHit()) {
            result = 2 * aim;
        }
        else if (Stray()) {
            result = GetStrayD(aim);
        }
        return result;
    }

    public Integer CalculateDartScoreS(Integer aim) {
        Integer result = aim;
        if(SingleHit()) {
            result = aim;
        }
        else if (Stray()) {
            result = GetStrayS(aim);
        }
        return result;
    }

    /**
     * Bull accuracy reuses the treble percentage, and the test is >, so a roll equal to it still
     * hits. A miss returns board[1..19], so 20 at index 0 is never chosen.
     */
    public Integer CalculateDartScoreB(Integer aim) {
        Integer result = aim;
        Integer hit = new Random(System.nanoTime()).nextInt(100);
        if (hit > VirtualPlayerLevel.TriplePercentage()) {
            result = board[new Random(System.nanoTime()).nextInt(board.length - 1) + 1];
        }
        return result;
    }

    private boolean SingleHit() {
        Integer hit = new Random(System.nanoTime()).nextInt(100);
        return hit < VirtualPlayerLevel.SinglePercentage();
    }

    private boolean DoubleHit() {
        Integer hit = new Random(System.nanoTime()).nextInt(100);
        return hit < VirtualPlayerLevel.DoublePercentage();
    }

    private boolean TripleHit() {
        Integer hit = new Random(System.nanoTime()).nextInt(100);
        return hit < VirtualPlayerLevel.TriplePercentage();
    }

    private boolean Stray() {
        Integer hit = new Random(System.nanoTime()).nextInt(100);
        return hit < VirtualPlayerLevel.StrayPercentage();
    }

    /**
     * Picks the left or right neighbour with equal odds, then that neighbour's treble 75% of the
     * time; aim 20 gives 15 or 5 on the left, 9 or 3 on the right.
     */
    private Integer GetStrayT(Integer aim) {
        return new Random(System.nanoTime()).nextInt(100) < 50 ?
                new Random(System.nanoTime()).nextInt(100) < 75 ?
                        3* GetAdjacentLeft(aim) : GetAdjacentLeft(aim) :
                new Random(System.nanoTime()).nextInt(100) < 75 ?
                        3 * GetAdjacentRight(aim) : GetAdjacentRight(aim);
    }

    private Integer GetStrayD(Integer aim) {
        // The range checks below are not chained with else, but their ranges do not overlap, so at
        // most one of them rewrites aim.
        Integer rand = new Random(System.nanoTime()).nextInt(100);
        //0-48 ==> miss, 49-93 ==> aim
        if(rand < 49) {
            aim = 0;
        }
        //94-96 ==> D left
        if ((rand >= 94) && (rand < 97)) {
            aim = 2*GetAdjacentLeft(aim);
        }
        //97-99 ==> D right
        if (rand >= 97) {
            aim = 2*GetAdjacentRight(aim);
        }
        return aim;
    }

    private Integer GetStrayS(Integer aim) {
        // Example for aim 20: rolls 50–59 give 5, 60–69 give 1, 70–79 give 10, 80–84 give 15 and
        // 85–99 give 3.
        Integer rand = new Random(System.nanoTime()).nextInt(100);
        //0-49 ==> aim
        //50-59 ==> S left
        if ((rand >= 50) && (rand < 60)) {
            aim = GetAdjacentLeft(aim);
        }
        //60-69 ==> S right
        if ((rand >= 60) && (rand < 70)) {
            aim = GetAdjacentRight(aim);
        }
        //70-79 ==> D left
        if ((rand >= 70) && (rand < 80)) {
            aim = 2*GetAdjacentLeft(aim);
        }
        //80-84 ==> T left
        if ((rand >= 80) && (rand < 85)) {
            aim = 3*GetAdjacentLeft(aim);
        }
        //85-99 ==> T right
        if (rand >= 85) {
            aim = 3*GetAdjacentRight(aim);
        }
        return aim;
    }

    /**
     * Searches the ring for aim, and index 0 wraps to the last entry. Returns -1 when aim is not a
     * board number, for example 25 or 0.
     */
    private Integer GetAdjacentLeft(Integer aim) {
        Integer returnValue = -1;
        for (Integer i = 0; i < board.length; i++) {
            if(board[i] == aim){
                if(i == 0) returnValue = board[board.length-1];
                else returnValue = board[i-1];
                break;
            }
        }
        return returnValue;
    }

    /**
     * Mirrors GetAdjacentLeft, with the last index wrapping to board[0], so 5 gives 20; returns -1
     * if aim is absent.
     */
    private Integer GetAdjacentRight(Integer aim) {
        Integer returnValue = -1;
        for (Integer i = 0; i < board.length; i++) {
            if(board[i] == aim){
                if(i == (board.length-1)) returnValue = board[0];
                else returnValue = board[i+1];
                break;
            }
        }
        return returnValue;
    }
}
