package com.dralatra.mobbles.fight;

import android.graphics.Canvas;
import android.view.SurfaceHolder;

public final class SceneDrawThread extends Thread {

	final FightView fight;
	
	public FightView drawTarget;
	
	private SurfaceHolder holder;

	/**
	 * Target frame length of 10 ms, which allows up to 100 frames per second.
	 */
	private long frameMillis = 1000 / 100;

	private long sleepMillis;

	public SceneDrawThread(FightView eView, SurfaceHolder surfaceHolder, FightView drawTarget) {
		this.fight = eView;
		this.holder = surfaceHolder;
		this.drawTarget = drawTarget;
	}

	public final void setHolder(SurfaceHolder h) {
		holder = h;
	}

	@Override
	public final void run() {
		Thread.currentThread().setName("MobbleSceneView drawing thread");
		// The flag is checked once per frame, so stopping waits for the current frame and its
		// sleep to finish.
		while (fight.running) {
			// draw the scene unless the surface is lost
			long startTimeNanos = System.nanoTime();
			// While the surface is lost nothing is drawn, but the target is still updated and the
			// frame is still paced.
			if (!fight.surfaceLost) {
				// lockCanvas returns null when the surface isn't ready, and posting is then
				// skipped.
				Canvas c = holder.lockCanvas();
				try {
					fight.drawScene(c);
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					// do this in a finally so that if an exception is thrown
					// during the above, we don't leave the Surface in an
					// inconsistent state
					if (c != null) {
						holder.unlockCanvasAndPost(c);
					}
				}
			}

			// update the draw target once per frame
			drawTarget.updateScene();

			// figure out how long we have to wait before the next update
			sleepMillis =
					frameMillis - ((System.nanoTime() - startTimeNanos) / 1000000L);

			try {
				// Sleep only for the rest of the frame. A 4 ms frame sleeps 6 ms, and a 12 ms
				// frame doesn't sleep.
				if (sleepMillis > 0L) {
					sleep(sleepMillis);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
