/*
 * Constant values for "Level 6", with single reaching 50 and stray at 30. This keeps the pattern
 * across levels, in which stray falls while the other three values rise.
 */
package com.solledex.simulator;

public class VirtualPlayerLevel6 implements IVirtualPlayerLevel {
    @Override
    public Integer TriplePercentage() {
        return 22;
    }

    @Override
    public Integer DoublePercentage() {
        return 20;
    }

    @Override
    public Integer StrayPercentage() {
        return 30;
    }

    @Override
    public Integer SinglePercentage() {
        return 50;
    }

    @Override
    public String LevelName() {
        return "Level 6";
    }
}
