// Stand-in for the iFlytek speech SDK (not the real library): see README, "Stand-ins".
package com.iflytek.cloud;

public class RecognizerResult {
	private final String json;

	public RecognizerResult(String json) {
		this.json = json;
	}

	public String getResultString() {
		return json;
	}
}
