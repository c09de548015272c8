/*
 * Level 12 chances: 40% treble, 35% double and 68% single, with 7% of misses straying; the treble
 * figure also sets bull accuracy.
 */
package com.solledex.simulator;

public class VirtualPlayerLevel12 implements IVirtualPlayerLevel {
    @Override
    public Integer TriplePercentage() {
        return 40;
    }

    @Override
    public Integer DoublePercentage() {
        return 35;
    }

    @Override
    public Integer StrayPercentage() {
        return 7;
    }

    @Override
    public Integer SinglePercentage() {
        return 68;
    }

    @Override
    public String LevelName() {
        return "Level 12";
    }
}
