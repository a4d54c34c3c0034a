package com.actions.ibluz.client;

import com.actions.ibluz.connection.Connection;

import java.util.concurrent.LinkedBlockingQueue;

/**
 * Writes queued requests to the Connection on its own thread, so replies that the Connection
 * hands back reach the ResponseListener off the main thread. Requests sent while disabled are
 * dropped.
 */
class Worker extends Thread {
	private final Connection connection;
	private final LinkedBlockingQueue<Object[]> queue = new LinkedBlockingQueue<Object[]>();
	private volatile boolean enabled = true;

	Worker(Connection connection) {
		super("BluzWorker");
		setDaemon(true);
		this.connection = connection;
	}

	void setResponseListener(ResponseListener listener) {
		connection.setListener(listener);
	}

	void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	void send(int type, int arg1, int arg2, byte[] data) {
		if (enabled)
			queue.add(new Object[] { type, arg1, arg2, data });
	}

	@Override
	public void run() {
		try {
			while (true) {
				Object[] r = queue.take();
				connection.write((Integer) r[0], (Integer) r[1], (Integer) r[2], (byte[]) r[3]);
			}
		} catch (InterruptedException e) {
			// the link is gone
		}
	}
}
