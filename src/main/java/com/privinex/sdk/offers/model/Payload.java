/*
 * Wraps a single public string value, set through the constructor.
 */
package com.privinex.sdk.offers.model;

public class Payload {
	public String value;
	
	public Payload(String value) {
		this.value = value;
	}
}
