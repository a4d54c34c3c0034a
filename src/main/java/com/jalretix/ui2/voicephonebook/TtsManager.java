/*
 * Wraps the iFlytek speech synthesizer that speaks the dialogue's prompts. setListener creates the
 * engine with TtsInitListener, which passes the init result to the TtsCallback. speak then
 * reapplies the voice parameters and starts an utterance. TtsSynthListener forwards that
 * utterance's events, reading listener and pendingText from this object. speak needs setListener
 * to have run first.
 */
package com.jalretix.ui2.voicephonebook;

import android.content.Context;
import android.text.TextUtils;

import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.SpeechSynthesizer;
import com.iflytek.cloud.SynthesizerListener;

public class TtsManager
{
  Context context = null;

  private SpeechSynthesizer synthesizer;
  TtsCallback listener;
  private InitListener initListener = new TtsInitListener(this);

  private SynthesizerListener synthListener = new TtsSynthListener(this);

  /**
   * Text of the latest utterance, read by TtsSynthListener when speech begins.
   */
  String pendingText;

  public TtsManager(Context context)
  {
    this.context = context;
  }

  /**
   * Runs before each utterance so every prompt uses these settings.
   */
  private void applyParams() {
    this.synthesizer.setParameter("params", null);
    this.synthesizer.setParameter("engine_type", "cloud");
    this.synthesizer.setParameter("voice_name", "xiaoyan");
    this.synthesizer.setParameter("speed", "50");
    this.synthesizer.setParameter("pitch", "50");
    this.synthesizer.setParameter("volume", "50");
    this.synthesizer.setParameter("stream_type", "3");
    this.synthesizer.setParameter("request_audio_focus", "true");
    this.synthesizer.setParameter("volume", "100");
  }

  final void reportInitError(String error) {
  }

  public void release() {
    // Does nothing if setListener never created an engine.
    if (this.synthesizer != null) {
      this.synthesizer.stopSpeaking();
      this.synthesizer.destroy();
    }
  }

  public void setListener(TtsCallback listener)
  {
    this.listener = listener;
    // The listener is set before the engine is created so the init result can reach it.
    this.synthesizer = SpeechSynthesizer.createSynthesizer(this.context, this.initListener);
  }

  /**
   * Empty text is ignored, and a running utterance is cut off so the newest prompt wins.
   * pendingText is set before starting because onSpeakBegin reads it. A nonzero start code goes to
   * onSpeakError, zero to onSpeakStarted.
   */
  public void speak(String text)
  {
    if (TextUtils.isEmpty(text))
      return;
    if (this.synthesizer.isSpeaking()) {
      this.synthesizer.stopSpeaking();
    }
    applyParams();
    this.pendingText = text;
    int startResult = this.synthesizer.startSpeaking(text, this.synthListener);
    if (startResult != 0)
    {
      if (this.listener != null)
        this.listener.onSpeakError(startResult);
    }
    else if (this.listener != null)
      this.listener.onSpeakStarted();
  }
}
