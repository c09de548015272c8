/*
 * Fixed values for "Level 7", with stray at 22 and single at 54. No field or argument is read, so
 * every call returns the same numbers.
 */
package com.solledex.simulator;

public class VirtualPlayerLevel7 implements IVirtualPlayerLevel {
    @Override
    public Integer TriplePercentage() {
        return 29;
    }

    @Override
    public Integer DoublePercentage() {
        return 24;
    }

    @Override
    public Integer StrayPercentage() {
        return 22;
    }

    @Override
    public Integer SinglePercentage() {
        return 54;
    }

    @Override
    public String LevelName() {
        return "Level 7";
    }
}
