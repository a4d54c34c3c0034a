/*
 * Plain holder of a code, a text and an extra; the empty constructor leaves 0 and nulls.
 */
package com.jalretix.ui2.speech.voicenavi;

public class VoiceEntry {
	public int code;
	public String text;
	public String extra;
	public VoiceEntry() {
		
	}
	public VoiceEntry(int code, String text, String extra) {
		this.code = code;
		this.text = text;
		this.extra = extra;
	}
	
}
