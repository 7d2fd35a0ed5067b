/*
 * Sets up the workbench: restoring window state between sessions, the IDE adapters and project
 * images the Navigator needs, the first perspective, and the workspace root as the page input. It
 * creates a window advisor for each window and saves the workspace once the workbench has shut
 * down.
 */
package nortavex;

import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.Platform;
import org.eclipse.ui.application.IWorkbenchConfigurer;
import org.eclipse.ui.application.IWorkbenchWindowConfigurer;
import org.eclipse.ui.application.WorkbenchAdvisor;
import org.eclipse.ui.application.WorkbenchWindowAdvisor;
import org.eclipse.ui.ide.IDE;
import org.eclipse.ui.plugin.AbstractUIPlugin;

/**
 * Opens the workbench in the perspective nortavex.Perspective is declared under, and gives the
 * platform's IDE views (the Navigator) the workspace they show.
 */
public class ApplicationWorkbenchAdvisor extends WorkbenchAdvisor {

	/**
	 * Must match the id under which the perspective is declared, or the first window has no
	 * perspective to open.
	 */
	private static final String PERSPECTIVE_ID = "nortavex.perspective";

	/**
	 * The bundle whose icons provide the images for open and closed projects.
	 */
	private static final String IDE_BUNDLE = "org.eclipse.ui.ide";

	public void initialize(IWorkbenchConfigurer configurer) {
		super.initialize(configurer);
		// Window layout and open views are saved on exit and restored at the next start.
		configurer.setSaveAndRestore(true);
		// Registers the IDE's adapters for workspace resources, which the Navigator needs to show
		// and label them.
		IDE.registerAdapters();
		// The Navigator shows projects with the IDE's own project images.
		configurer.declareImage(IDE.SharedImages.IMG_OBJ_PROJECT,
				AbstractUIPlugin.imageDescriptorFromPlugin(IDE_BUNDLE, "icons/full/obj16/prj_obj.png"), true);
		configurer.declareImage(IDE.SharedImages.IMG_OBJ_PROJECT_CLOSED,
				AbstractUIPlugin.imageDescriptorFromPlugin(IDE_BUNDLE, "icons/full/obj16/cprj_obj.png"), true);
	}

	public WorkbenchWindowAdvisor createWorkbenchWindowAdvisor(IWorkbenchWindowConfigurer configurer) {
		return new ApplicationWorkbenchWindowAdvisor(configurer);
	}

	public String getInitialWindowPerspectiveId() {
		return PERSPECTIVE_ID;
	}

	/**
	 * Pages show the workspace root, so the Navigator lists every project in the workspace.
	 */
	public IAdaptable getDefaultPageInput() {
		return ResourcesPlugin.getWorkspace().getRoot();
	}

	/**
	 * The workspace is saved after shutdown; a failure is logged rather than thrown, so exit goes
	 * on.
	 */
	public void postShutdown() {
		try {
			ResourcesPlugin.getWorkspace().save(true, null);
		} catch (CoreException x) {
			Platform.getLog(ApplicationWorkbenchAdvisor.class).log(x.getStatus());
		}
	}
}
