package com.android.my.view;

import android.view.View;
import android.widget.TextView;

/**
 * Small static helpers on a root view and a child id.
 */
public class ViewBinder {

	public static void setOnClickListener(View root, int id, View.OnClickListener listener) {
		root.findViewById(id).setOnClickListener(listener);
	}

	/** Sets the text of a child TextView; does nothing when the root is gone. */
	public static void setText(View root, int id, String text) {
		if (root != null) {
			((TextView) root.findViewById(id)).setText(text);
		}
	}

	public static String getText(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/** Does nothing for a view that is not there (yet). */
	public static void setVisibility(View view, int visibility) {
		if (view != null) {
			view.setVisibility(visibility);
		}
	}
}
