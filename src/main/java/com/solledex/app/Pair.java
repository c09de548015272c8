/*
 * Wraps MyTuple so callers read the inherited x and y fields as the left and right values.
 */
package com.solledex.app;

import com.solledex.simulator.MyTuple;

public class Pair<L, R> extends MyTuple<L, R> {
    public Pair(L l, R r) {
        super(l, r);
    }
    public L getL() {
        return x;
    }
    public R getR() {
        return y;
    }
}
