/*
 * Constants for "Level 9". Each value moves by at most two from Level 8: triple, double and single
 * each gain one, and stray goes from 18 to 16.
 */
package com.solledex.simulator;

public class VirtualPlayerLevel9 implements IVirtualPlayerLevel {
    @Override
    public Integer TriplePercentage() {
        return 34;
    }

    @Override
    public Integer DoublePercentage() {
        return 27;
    }

    @Override
    public Integer StrayPercentage() {
        return 16;
    }

    @Override
    public Integer SinglePercentage() {
        return 57;
    }

    @Override
    public String LevelName() {
        return "Level 9";
    }
}
