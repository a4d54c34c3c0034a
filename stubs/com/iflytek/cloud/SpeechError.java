// Stand-in for the iFlytek speech SDK (not the real library): see README, "Stand-ins".
package com.iflytek.cloud;

public class SpeechError extends Exception {
	private final int errorCode;

	public SpeechError(int errorCode, String description) {
		super(description);
		this.errorCode = errorCode;
	}

	public String getErrorDescription() {
		return getMessage();
	}

	public String getPlainDescription(boolean withCode) {
		return withCode ? getMessage() + "(错误码:" + errorCode + ")" : getMessage();
	}

	@Override
	public String toString() {
		return getPlainDescription(true);
	}
}
