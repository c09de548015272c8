/*
 * Level 13 chances: 50% treble, 36% double and 90% single, with 3% of misses straying; the treble
 * figure also sets bull accuracy.
 */
package com.solledex.simulator;

public class VirtualPlayerLevel13 implements IVirtualPlayerLevel {
    @Override
    public Integer TriplePercentage() {
        return 50;
    }

    @Override
    public Integer DoublePercentage() {
        return 36;
    }

    @Override
    public Integer StrayPercentage() {
        return 3;
    }

    @Override
    public Integer SinglePercentage() {
        return 90;
    }

    @Override
    public String LevelName() {
        return "Level 13";
    }
}
