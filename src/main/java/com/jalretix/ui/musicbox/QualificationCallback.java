/*
 * Reports, for a track id, whether that track passed the qualification check.
 */
package com.jalretix.ui.musicbox;

public interface QualificationCallback
{
    void onQualified(long id, boolean qualified);
}
