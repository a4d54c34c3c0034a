package com.actions.ibluz.client;

import java.util.List;

/**
 * Fires once with the folders of one 16643 or 16690 reply, then is cleared.
 */
public interface FolderListener {
	public void onFolders(List<FolderInfo> list);
}
