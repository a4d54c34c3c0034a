package com.jalretix.ui2.voicephonebook;

/**
 * Only destination and fullText have accessors. errorCode starts at -1 and the other fields stay
 * null.
 */
public class RecognitionResult
{
  String destination;
  int errorCode = -1;
  String spokenIntent = null;
  String rawNumber = null;
  String fullText = null;
  String rawText = null;

  public String getDestination() {
    return this.destination;
  }

  public void setDestination(String destination) {
    this.destination = destination;
  }

  public String getFullText() {
    return this.fullText;
  }

  public void setFullText(String fullText) {
    this.fullText = fullText;
  }
}
