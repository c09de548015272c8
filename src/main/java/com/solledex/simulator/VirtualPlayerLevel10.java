/*
 * Level 10 chances: 35% treble, 28% double and 58% single, with 15% of misses straying; the treble
 * figure also decides bull hits in VirtualPlayer.
 */
package com.solledex.simulator;

public class VirtualPlayerLevel10 implements IVirtualPlayerLevel {
    @Override
    public Integer TriplePercentage() {
        return 35;
    }

    @Override
    public Integer DoublePercentage() {
        return 28;
    }

    @Override
    public Integer StrayPercentage() {
        return 15;
    }

    @Override
    public Integer SinglePercentage() {
        return 58;
    }

    @Override
    public String LevelName() {
        return "Level 10";
    }
}
