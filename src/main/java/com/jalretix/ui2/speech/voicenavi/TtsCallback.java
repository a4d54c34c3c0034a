package com.jalretix.ui2.speech.voicenavi;

/**
 * Defines the speech-synthesis events a TtsManager forwards to its UI: initialization, start or
 * start failure, buffering and speaking progress, pause and resume, completion, and errors as
 * text.
 */
public abstract interface TtsCallback {
	
	public abstract void onSpeakStarted();
	
	public abstract void onSpeakError(int errCode);
	
	public abstract void onSpeakProgress(int index, int beginPos, int endPos);  

	public abstract void onBufferProgress(int percent,int beginPos,int endPos,
			String info);  
	
	public abstract void onSpeakBegin(String text);  

	public abstract void onError(String error);  

	public abstract void onCompleted();
	
	public abstract void onInitResult(boolean result);

	public abstract void onSpeakPaused();
	
	public abstract void onSpeakResumed();
	
}
