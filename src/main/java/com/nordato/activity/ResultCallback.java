/*
 * Single-method callback that receives one string result.
 */
package com.nordato.activity;

interface ResultCallback {
	void onResult(String result);
}
