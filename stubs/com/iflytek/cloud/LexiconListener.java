// Stand-in for the iFlytek speech SDK (not the real library): see README, "Stand-ins".
package com.iflytek.cloud;

public interface LexiconListener {
	void onLexiconUpdated(String lexiconId, SpeechError error);
}
