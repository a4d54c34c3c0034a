package com.jalretix.ui2.voicephonebook;

/**
 * Only name and fullText have accessors. errorCode starts at -1 and the other fields stay
 * null.
 */
public class RecognitionResult
{
  String name;
  int errorCode = -1;
  String spokenIntent = null;
  String rawNumber = null;
  String fullText = null;
  String rawText = null;

  public String getName() {
    return this.name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public String getFullText() {
    return this.fullText;
  }

  public void setFullText(String fullText) {
    this.fullText = fullText;
  }
}
