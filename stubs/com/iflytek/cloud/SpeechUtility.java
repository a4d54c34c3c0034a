// Stand-in for the iFlytek speech SDK (not the real library): see README, "Stand-ins".
// There is no microphone or cloud here: what the user says is read as text from the system
// property "iflytek.words", one utterance per listening session, utterances separated by '|'.
// An empty utterance, or none left, means the user said nothing.
package com.iflytek.cloud;

import android.content.Context;

public class SpeechUtility {
	public static final String WORDS = "iflytek.words";

	public static SpeechUtility createUtility(Context context, String params) {
		return new SpeechUtility();
	}

	// 取出用户说的下一句话
	static synchronized String nextWords() {
		String words = System.getProperty(WORDS, "");
		int bar = words.indexOf('|');
		if (bar < 0) {
			System.clearProperty(WORDS);
			return words.trim();
		}
		System.setProperty(WORDS, words.substring(bar + 1));
		return words.substring(0, bar).trim();
	}
}
