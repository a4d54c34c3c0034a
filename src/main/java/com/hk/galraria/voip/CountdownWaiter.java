package com.hk.galraria.voip;

class CountdownWaiter implements Runnable {
	final MainActivity activity;

	CountdownWaiter(MainActivity activity) {
		this.activity = activity;
	}

	/**
	 * Blocks its thread for up to five saveFixIfValid attempts, one second apart. It stops on the
	 * first success or when carManagerController becomes null.
	 */
	@Override
	public void run() {
		int count = 5;

		while (activity.carManagerController != null) {
			count--;
			if (count < 0
					|| activity.carManagerController.saveFixIfValid()) {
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
