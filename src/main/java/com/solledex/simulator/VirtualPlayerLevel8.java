/*
 * Returns the "Level 8" constants, such as triple 33 and stray 18, as boxed Integers that callers
 * read through IVirtualPlayerLevel.
 */
package com.solledex.simulator;

public class VirtualPlayerLevel8 implements IVirtualPlayerLevel {
    @Override
    public Integer TriplePercentage() {
        return 33;
    }

    @Override
    public Integer DoublePercentage() {
        return 26;
    }

    @Override
    public Integer StrayPercentage() {
        return 18;
    }

    @Override
    public Integer SinglePercentage() {
        return 56;
    }

    @Override
    public String LevelName() {
        return "Level 8";
    }
}
