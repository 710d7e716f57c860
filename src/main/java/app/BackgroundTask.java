package app;

/**
 * Loading animation of BmiCanvas after Calculate: about every 100 ms it steps to the next of the
 * 8 frames, counts frameCounter up and repaints, until frameCounter passes 20 (paint then shows
 * the result) or the screen is left (loaded is false).
 */
final class BackgroundTask implements Runnable {

	private BmiCanvas bmiCanvas;

	BackgroundTask(BmiCanvas bmiCanvas) {
		this.bmiCanvas = bmiCanvas;
	}

	public final void run() {
		while (bmiCanvas.loaded && bmiCanvas.frameCounter <= 20) {
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
				// An interrupt ends the animation at once, and frameCounter keeps its value.
				return;
			}
			// Wraps back to frame 0 after the last one, so with 8 frames the index runs 0 to 7
			// over and over.
			bmiCanvas.animationIndex = (bmiCanvas.animationIndex + 1) % bmiCanvas.animationFrames.length;
			bmiCanvas.frameCounter++;
			bmiCanvas.repaint();
		}
	}
}
