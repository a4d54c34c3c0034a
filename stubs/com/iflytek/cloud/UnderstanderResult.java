// Stand-in for the iFlytek speech SDK (not the real library): see README, "Stand-ins".
package com.iflytek.cloud;

public class UnderstanderResult {
	private final String json;

	public UnderstanderResult(String json) {
		this.json = json;
	}

	public String getResultString() {
		return json;
	}
}
