/*
 * Four target kinds, Triple, Double, Single and Bull, matching the T, D, S and B suffixes of
 * VirtualPlayer's scoring methods.
 */
package com.solledex.simulator;

public enum TDSB {
    Triple,
    Double,
    Single,
    Bull
}
