/*
 * Timer task whose every run makes PermissionCanvas repaint and wait for the paint.
 */
package app;

import java.util.TimerTask;

final class PermissionRefreshTask  extends TimerTask {



	private PermissionCanvas permissionCanvas;

	public PermissionRefreshTask(PermissionCanvas ppermissionCanvas) {
		this.permissionCanvas = ppermissionCanvas;
	}

	public final void run() {
		this.permissionCanvas.refresh();
	}
}
