/*
 * Pairs each leg constant with an integer and finds the constant holding a given integer.
 */
package com.solledex.app;

public enum LegType {
	game1001(1001),
	game701(701),
	game501(501),
	game301(301);
	
	private int value;
	
	private LegType( int value ){
		this.value = value;
	}
	
	public int GetValue(){
		return this.value;
	}
	
	/**
	 * Scans constants in declaration order and returns null when none match, such as for 401.
	 */
	static LegType FromValue( int value ){
		for ( LegType type : values() )
			if ( type.value == value )
				return type;
		
		return null;
	}
}
