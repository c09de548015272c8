/*
 * Pairs two public, mutable, serializable values of independent generic types.
 */
package com.solledex.simulator;

public class MyTuple<X, Y> implements java.io.Serializable {
    public X x;
    public Y y;
    public MyTuple(X x, Y y) {
        this.x = x;
        this.y = y;
    }
}
