/*
 * Holds two strings, id and powerInc, set together by the constructor and read through getters;
 * the no-argument constructor leaves both null.
 */
package com.nordato.activity;

public class StringPair {
	String id;
	String powerInc;
	
	public StringPair(){}
	
	
	public StringPair(String id, String powerInc){
		this.id=id;
		this.powerInc=powerInc;
	}
	
	public String getId(){
		return id;
	
	}

	public String getPowerInc(){
		return powerInc;
	
	}
	
	
}
