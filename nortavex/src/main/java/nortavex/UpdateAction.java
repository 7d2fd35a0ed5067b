package nortavex;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Status;
import org.eclipse.equinox.p2.operations.RepositoryTracker;
import org.eclipse.equinox.p2.ui.ProvisioningUI;
import org.eclipse.jface.action.Action;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.handlers.IHandlerService;

/**
 * Runs the platform's p2 update check and wizard for the installed plug-ins.
 */
public class UpdateAction extends Action {

	private static final String UPDATE_COMMAND = "org.eclipse.equinox.p2.ui.sdk.update";

	public void run() {
		IWorkbenchWindow window = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
		try {
			// p2 keeps an update site it has read for the whole session: read it again, so that
			// versions published since the last check are found.
			ProvisioningUI ui = ProvisioningUI.getDefaultUI();
			RepositoryTracker tracker = ui.getRepositoryTracker();
			tracker.refreshRepositories(tracker.getKnownRepositories(ui.getSession()), ui.getSession(), null);
			IHandlerService handlerService = window.getService(IHandlerService.class);
			handlerService.executeCommand(UPDATE_COMMAND, null);
		} catch (Exception x) {
			Platform.getLog(UpdateAction.class).log(new Status(IStatus.ERROR, "nortavex", "Update Plugins failed", x));
		}
	}
}
