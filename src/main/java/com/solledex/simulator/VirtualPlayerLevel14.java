/*
 * Level 14 chances: 55% treble, 40% double and 98% single, so a single attempt misses only on
 * rolls 98 or 99; 3% of misses stray.
 */
package com.solledex.simulator;

public class VirtualPlayerLevel14 implements IVirtualPlayerLevel {
    @Override
    public Integer TriplePercentage() {
        return 55;
    }

    @Override
    public Integer DoublePercentage() {
        return 40;
    }

    @Override
    public Integer StrayPercentage() {
        return 3;
    }

    @Override
    public Integer SinglePercentage() {
        return 98;
    }

    @Override
    public String LevelName() {
        return "Level 14";
    }
}
