/*
 * Timer task that calls BmiCanvas.tick on each run; BmiCanvas.showNotify schedules it.
 */
package app;

import java.util.TimerTask;

final class BmiRefreshTask extends TimerTask {

	private BmiCanvas bmiCanvas;

	BmiRefreshTask(BmiCanvas bmiCanvas) {
		this.bmiCanvas = bmiCanvas;
	}

	public final void run() {
		this.bmiCanvas.tick();
	}
}
