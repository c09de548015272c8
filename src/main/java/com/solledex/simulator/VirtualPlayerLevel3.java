/*
 * Fixed percentages labelled "Level 3". Compared with Level 2, the triple, double and single
 * values each rise by two, and stray falls from 48 to 46.
 */
package com.solledex.simulator;

public class VirtualPlayerLevel3 implements IVirtualPlayerLevel {
    @Override
    public Integer TriplePercentage() {
        return 10;
    }

    @Override
    public Integer DoublePercentage() {
        return 12;
    }

    @Override
    public Integer StrayPercentage() {
        return 46;
    }

    @Override
    public Integer SinglePercentage() {
        return 43;
    }

    @Override
    public String LevelName() {
        return "Level 3";
    }
}
