package com.jalretix.ui2.speech.voicenavi;

/**
 * Defines the speech-understanding events an UnderstanderManager forwards: init result, a parsed
 * result or none, speech start and end, errors, volume, and the start return code.
 */
public abstract interface UnderstanderCallback {
	// 初始化语音理解
	public abstract void onInitResult(boolean result);
	
	// 解析语音识别结果
		public abstract void onResult(VoiceResult result);

		public abstract void onNoResult();
		
		public abstract void onBeginOfSpeech();

		// 监听结束
		public abstract void onEndOfSpeech();
		
		// 出错调用
		public abstract void onError(String error);

		public abstract void onVolumeChanged(int volume);
		
		public abstract void onStartError(int errorCode);
}
