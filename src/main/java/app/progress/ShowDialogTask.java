package app.progress;

/**
 * Task that shows the dialog of a HUD unless the HUD was cancelled.
 */
public class ShowDialogTask implements Runnable {
	
	public final ProgressHud hud; 
	
	/**
	 * The check in run uses the HUD as it is at run time, not as it was at construction.
	 */
	public ShowDialogTask(ProgressHud hud) {
		this.hud = hud;
	}
	
	@Override
	public void run() {
		// Checking cancelled here stops a show that was posted earlier but runs after cancel().
		if (hud.dialog != null && !hud.cancelled) {
			hud.dialog.show();
		}
	}

	
}
