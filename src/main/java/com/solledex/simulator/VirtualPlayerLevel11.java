/*
 * Level 11 chances: 38% treble, 30% double and 60% single, with 10% of misses straying; the treble
 * figure also sets bull accuracy.
 */
package com.solledex.simulator;

public class VirtualPlayerLevel11 implements IVirtualPlayerLevel {
    @Override
    public Integer TriplePercentage() {
        return 38;
    }

    @Override
    public Integer DoublePercentage() {
        return 30;
    }

    @Override
    public Integer StrayPercentage() {
        return 10;
    }

    @Override
    public Integer SinglePercentage() {
        return 60;
    }

    @Override
    public String LevelName() {
        return "Level 11";
    }
}
