/*
 * Pairs each match format with a fixed integer code and converts in both directions.
 */
package com.solledex.app;

public enum MatchType {
	Sets(0),
	Legs(1);
	
	private int value;
	MatchType(int v){this.value = v;}
	public int GetValue(){ return value; }
	
	static MatchType FromValue(int value) {
	    for (MatchType type : MatchType.values()) {
	        if (type.value == value) {
	            return type;
	        }
	    }
	    // Any code other than 0 or 1 yields null, so callers must check the result.
	    return null;
	}

}
