/*
 * Stateless constants for "Level 5". Here triple and double are equal at 16, and stray falls to 38
 * from Level 4's 43.
 */
package com.solledex.simulator;

public class VirtualPlayerLevel5 implements IVirtualPlayerLevel {
    @Override
    public Integer TriplePercentage() {
        return 16;
    }

    @Override
    public Integer DoublePercentage() {
        return 16;
    }

    @Override
    public Integer StrayPercentage() {
        return 38;
    }

    @Override
    public Integer SinglePercentage() {
        return 46;
    }

    @Override
    public String LevelName() {
        return "Level 5";
    }
}
