package com.hk.galraria.voip;

class ParkedFixSaver implements Runnable {
	final MainActivity activity;

	ParkedFixSaver(MainActivity activity) {
		this.activity = activity;
	}

	/**
	 * Blocks its thread for up to five saveFixIfValid attempts, one second apart. It stops on the
	 * first success or when carLocationHelper becomes null.
	 */
	@Override
	public void run() {
		int count = 5;

		while (activity.carLocationHelper != null) {
			count--;
			if (count < 0
					|| activity.carLocationHelper.saveFixIfValid()) {
				break;
			}
			try {
				Thread.sleep(1000L);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}
}
