/*
 * Constants for "Level 15", a large step past Level 9: triple goes from 34 to 60, double from 27
 * to 45, single from 57 to 99, and stray drops from 16 to 2.
 */
package com.solledex.simulator;

public class VirtualPlayerLevel15 implements IVirtualPlayerLevel {
    @Override
    public Integer TriplePercentage() {
        return 60;
    }

    @Override
    public Integer DoublePercentage() {
        return 45;
    }

    @Override
    public Integer StrayPercentage() {
        return 2;
    }

    @Override
    public Integer SinglePercentage() {
        return 99;
    }

    @Override
    public String LevelName() {
        return "Level 15";
    }
}
