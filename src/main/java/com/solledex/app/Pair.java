package com.solledex.app;

public class Pair<L, R> {
    private L l;
    private R r;
    public Pair(L l, R r) {
        this.l = l;
        this.r = r;
    }
    public L getL() {
        return l;
    }
    public R getR() {
        return r;
    }
}
