/*
 * Supplies a virtual player's name and the percent chances of a treble, double or single hit and
 * of a stray.
 */
package com.solledex.simulator;

public interface IVirtualPlayerLevel {
    Integer TriplePercentage();
    Integer DoublePercentage();
    Integer StrayPercentage();
    Integer SinglePercentage();
    String LevelName();
}
