/*
 * Stateless fixed percentages for "Level 4". Compared with Level 3, triple goes from 10 to 12,
 * double and single each gain one, and stray drops from 46 to 43.
 */
package com.solledex.simulator;

public class VirtualPlayerLevel4 implements IVirtualPlayerLevel {
    @Override
    public Integer TriplePercentage() {
        return 12;
    }

    @Override
    public Integer DoublePercentage() {
        return 13;
    }

    @Override
    public Integer StrayPercentage() {
        return 43;
    }

    @Override
    public Integer SinglePercentage() {
        return 44;
    }

    @Override
    public String LevelName() {
        return "Level 4";
    }
}
