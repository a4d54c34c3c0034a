/*
 * Implemented by the host activity; both update click listeners cast getActivity() to it, so an
 * activity without it throws ClassCastException.
 */
package com.jalretix.ui.update;

public interface DownloadStarter
{
    void startDownload(String url, String name);
}
