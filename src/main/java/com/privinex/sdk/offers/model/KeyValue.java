/*
 * Holds a public string key and value, both set by the constructor.
 */
package com.privinex.sdk.offers.model;

public class KeyValue {
    public String key;
    public String value;
    public KeyValue(String key, String value) {
        this.key = key;
        this.value = value;
    }

}
