/*
 * Plain holder of an int code plus label and detail text; the empty constructor leaves code 0 and
 * both strings null.
 */
package com.jalretix.ui2.voicephonebook;

public class Candidate
{
  public int code;
  public String label;
  public String detail;

  public Candidate()
  {
  }

  public Candidate(int code, String label, String detail)
  {
    this.code = code;
    this.label = label;
    this.detail = detail;
  }
}
