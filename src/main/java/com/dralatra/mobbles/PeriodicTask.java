/*
 * Loop for a background thread: it calls the service's tick and then sleeps for the time slice,
 * until it is interrupted or the service reports music playing.
 */
package com.dralatra.mobbles;

final class PeriodicTask implements Runnable {
	final BackgroundService service;
	private final int timeSlice;
	private boolean stop;

	PeriodicTask(BackgroundService service, int timeSlice) {
		super();
		this.service = service;
		this.timeSlice = timeSlice;
		stop = false;
	}

	public final void run() {
		for(;;) {
			if(stop || service.musicPlaying) {
				break;
			}

			try {
				this.service.tick();
				Thread.sleep(this.timeSlice);
			} catch(InterruptedException e) {
				stop = true;
				e.printStackTrace();
			} catch(Exception e2) {
				e2.printStackTrace();
			}
		}
	}
}
