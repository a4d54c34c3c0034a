/*
 * Callback that receives the blocks parsed from one 16689 reply.
 */
package com.actions.ibluz.client;

import java.util.List;

public interface BlockListener {
	public void onBlocks(List<Block> blocks);
}
