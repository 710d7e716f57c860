/*
 * Timer task that calls BmiScreen.tick on each run.
 */
package app;

import java.util.TimerTask;

final class CanvasRefreshTask extends TimerTask {

	private BmiScreen canvas;

	public CanvasRefreshTask(BmiScreen canvas) {
		this.canvas = canvas;
	}

	public final void run() {
		this.canvas.tick();
	}
}
