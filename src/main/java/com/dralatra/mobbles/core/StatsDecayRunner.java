package com.dralatra.mobbles.core;

/**
 * Refreshes the stats of this mobble while its state stays 2
 */
final class StatsDecayRunner implements Runnable {

	private long startTime;
	private long lastTime;

	final Mobble mobble;

	StatsDecayRunner(Mobble mobble) {
		this.mobble = mobble;
	}

	@Override
	public final void run() {
		startTime = System.currentTimeMillis();
		lastTime = startTime;
		
		int increment;
		int satietyReal;
		int sleepReal;
		int excitementReal;

		// The loop ends only when mState stops being 2, either elsewhere or through setState(1)
		// below, and checks it every 100 ms.
		while (mobble.mState == 2) {

			long currentTime = System.currentTimeMillis();
			// timeSleeping is the time already given (up to the last pass), realsleeping the time
			// up to this one; each pass gives the points of the time in between.
			long timeSleeping = lastTime - startTime;
			long realsleeping = currentTime - startTime;

			// The target grows by 200 points per elapsed second since start, e.g. 1500 ms gives
			// 300.
			satietyReal = (int) ((timeSleeping / 1000f) * 200f);
			if (satietyReal < mobble.lastFood.energySatiety) {
				increment = (int) ((realsleeping / 1000f) * 200f) - satietyReal;
				// The cap keeps the running total from going past the food's limit.
				increment = Math.min(increment, mobble.lastFood.energySatiety
						- satietyReal);
				mobble.addSatiety((float) increment);
				satietyReal += increment;
			}

			sleepReal = (int) ((timeSleeping / 1000f) * 200f);
			if (sleepReal < mobble.lastFood.energySleep) {
				increment = (int) ((realsleeping / 1000f) * 200f) - sleepReal;
				increment = Math.min(increment, mobble.lastFood.energySleep
						- sleepReal);
				mobble.addSleep((float) increment);
				sleepReal += increment;
			}

			excitementReal = (int) ((timeSleeping / 1000f) * 200f);
			if (excitementReal < mobble.lastFood.energyExcitement) {
				increment = (int) ((realsleeping / 1000f) * 200f) - excitementReal;
				increment = Math.min(increment, mobble.lastFood.energyExcitement
						- excitementReal);
				mobble.addExcitement((float) increment);
				excitementReal += increment;
			}

			// The state moves to 1 only when all three totals have reached the food's limits.
			if (satietyReal >= mobble.lastFood.energySatiety
					&& excitementReal >= mobble.lastFood.energyExcitement
					&& sleepReal >= mobble.lastFood.energySleep) {

				mobble.setState(1);
			}

			lastTime = currentTime;

			// An interruption is only logged, and polling continues.
			try {
				Thread.sleep(100);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
