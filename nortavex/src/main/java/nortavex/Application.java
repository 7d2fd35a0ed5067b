/*
 * Starts the workbench on a new display and turns its return code into the application's exit
 * code, disposing of the display when the workbench ends. stop closes a running workbench from
 * outside, on its display's UI thread.
 */
package nortavex;

import org.eclipse.equinox.app.IApplication;
import org.eclipse.equinox.app.IApplicationContext;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.PlatformUI;

/**
 * Creates the display and runs the workbench until it is closed.
 */
public class Application implements IApplication {

	/**
	 * Blocks until the workbench closes; a restart request maps to EXIT_RESTART and every other
	 * return code to EXIT_OK.
	 */
	public Object start(IApplicationContext context) throws Exception {
		Display display = PlatformUI.createDisplay();
		try {
			int returnCode = PlatformUI.createAndRunWorkbench(display, new ApplicationWorkbenchAdvisor());
			if (returnCode == PlatformUI.RETURN_RESTART)
				return IApplication.EXIT_RESTART;
			return IApplication.EXIT_OK;
		} finally {
			display.dispose();
		}
	}

	/**
	 * syncExec runs the close on the UI thread. The isDisposed check skips it when the display
	 * went away before the runnable ran.
	 */
	public void stop() {
		if (!PlatformUI.isWorkbenchRunning())
			return;
		final Display display = PlatformUI.getWorkbench().getDisplay();
		display.syncExec(new Runnable() {
			public void run() {
				if (!display.isDisposed())
					PlatformUI.getWorkbench().close();
			}
		});
	}
}
