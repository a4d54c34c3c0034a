/*
 * Callback that receives changed text as a string.
 */
package com.jalretix.ui.musicbox;

public interface TextListener
{
	public abstract void onTextChanged(String text);
}
