package com.actions.ibluz.connection;

import com.actions.ibluz.client.ResponseListener;

/**
 * Stand-in for the Actions SDK's link to the box. A real one frames these requests over an RFCOMM
 * socket; here StandInBox answers them itself.
 */
public interface Connection {
	void write(int cmd, int arg1, int arg2, byte[] body);

	void setListener(ResponseListener listener);
}
