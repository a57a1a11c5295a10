/*
 * Hands the response text of a network request back to the caller as one string.
 */
package com.example.callback;

public interface NetCallBack {
	
	void httpCallback(String result);

}
