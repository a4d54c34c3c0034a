/*
 * Declares no members, so implementing it adds no behavior.
 */
package com.jalretix.ui.musicbox;

public interface MusicMarker {
}
