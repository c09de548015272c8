/*
 * Constant settings for the player named "Level 2". Each IVirtualPlayerLevel method returns a
 * fixed value and no state is kept, so every instance behaves the same.
 */
package com.solledex.simulator;

public class VirtualPlayerLevel2 implements IVirtualPlayerLevel {
    @Override
    public Integer TriplePercentage() {
        return 8;
    }

    @Override
    public Integer DoublePercentage() {
        return 10;
    }

    @Override
    public Integer StrayPercentage() {
        return 48;
    }

    @Override
    public Integer SinglePercentage() {
        return 41;
    }

    @Override
    public String LevelName() {
        return "Level 2";
    }
}
