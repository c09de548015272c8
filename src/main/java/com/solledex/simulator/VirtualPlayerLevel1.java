/*
 * Level 1 chances: 6% treble, 9% double and 40% single, with half of missed throws straying; it
 * also names the player "Level 1".
 */
package com.solledex.simulator;

public class VirtualPlayerLevel1 implements IVirtualPlayerLevel {
    @Override
    public Integer TriplePercentage() {
        return 6;
    }

    @Override
    public Integer DoublePercentage() {
        return 9;
    }

    @Override
    public Integer StrayPercentage() {
        return 50;
    }

    @Override
    public Integer SinglePercentage() {
        return 40;
    }

    @Override
    public String LevelName() {
        return "Level 1";
    }
}
