package com.prinofen.asw.core;

import com.prinofen.asw.PrinofenServiceWorkbenchPlugin;
import com.prinofen.asw.actions.internal.LoadProjectAction;
import com.prinofen.asw.actions.internal.SetCatalogAction;
import com.prinofen.asw.views.handler.ViewerHandler;

import java.util.HashMap;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.ILog;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.ui.PlatformUI;

/**
 * ASW Core class. All main functions are here located.
 */
public abstract class Core {
	
	/**
	 * Cache of loaded service projects keyed by IProject. It is static and unsynchronised.
	 */
	private static HashMap<IProject,ASWServiceProject> serviceProjects = new HashMap<IProject,ASWServiceProject>(); 
	private static IProject currentProject = null;							
	private static ViewerHandler viewerHandler = new ViewerHandler(); 
	private static ILog errorLog = PrinofenServiceWorkbenchPlugin.getDefault().getLog();
	
	/**
	 * Sets the current ASWServiceProject. If needed, a concrete Service Project is loaded.
	 * 
	 * @param project
	 * @param rebuild
	 * @return
	 */
	public static ASWServiceProject getServiceProject(IProject project, boolean rebuild) {
		// Set even when project is null, so passing null clears the current selection.
		currentProject = project;
		if (project == null)
			return null;
		// Loads only on rebuild or on the first request. Otherwise the cached instance is
		// returned.
		if (rebuild || !serviceProjects.containsKey(project)) {			
			LoadProjectAction loadProject = new LoadProjectAction(project);
			loadProject.run();
			serviceProjects.put(project, loadProject.getLoadedProject());			
		}		
		// Set project state to "open"
		try {
			// The project is opened after loading, every time this method is called.
			project.open(null);
		} catch (CoreException x) {
			Core.log(IStatus.ERROR,"Can't open project",x,true);
		}
		
		return serviceProjects.get(project);
	}
	
	/**
	 * 
	 * @return ASWServiceProject, which contains the currently selected project.
	 * 
	 * @see setCurrentProject
	 */
	public static ASWServiceProject getServiceProject() {	
		// Returns null when no current project is set.
		return getServiceProject(currentProject, false);
	}

	/**
	 * Set the current IProject
	 * 
	 * @param currentProject
	 */
	public static void setCurrentProject(IProject currentProject) {
		Core.currentProject = currentProject;
	}
	
	public static IProject getCurrentIProject() {
		return currentProject;
	}
	
	/**
	 * Unloads a Service Project from hashmap of Service Projects and deletes it from the workspace.
	 * 
	 * @param project
	 */
	public static void deleteServiceProject(IProject project) {
		// Removed from the cache before the workspace delete, so a failed delete still unloads it.
		serviceProjects.remove(project);
		try {
			project.delete(true,null);
		} catch (CoreException x) {
			Core.log(IStatus.ERROR,"Can't delete Service Project",x,true);
		}
		if (project.equals(currentProject)) {
			currentProject = null;
			new SetCatalogAction(null, false).run();
		}
	}
	
	/**
	 * Refreshes the catalog.
	 * 
	 * @param project
	 */
	public static void reloadCatalog(IProject project) {
		// currentProject is null while SetCatalogAction runs and is then set to project, whatever
		// it was before.
		currentProject = null;
		new SetCatalogAction(project, true).run();
		currentProject = project;

	}
	
	/**
	 * Refreshes the used catalog (i.e. Component Catalog AND Product Catalog).
	 */
	public static void reloadCatalog() {
		if (currentProject == null)
			return;
		reloadCatalog(currentProject);
	}
	
	
	/**
	 * The ViewerHandler 
	 * 
	 * @return ViewHandler
	 */
	public static ViewerHandler getViewerHandler() {
		return viewerHandler;
	}
	
	/**
	 * The Main Logging function. Customize it to your own needs.
	 * 
	 * @param severity
	 * @param message
	 * @param exception
	 * @param dialog, display a DialogBox containing the message to a Popup?
	 */
	public static void log(int severity, String message, Throwable exception, boolean dialog) {
		// severity is also passed as the status code. The plugin id is fixed.
		errorLog.log( new Status(severity,"com.prinofen.asw",severity,message,exception));
		if (dialog)
			openDialog(severity, message);
	}
	
	private static void openDialog(final int severity, final String message) {
		// syncExec runs the dialog on the UI thread and blocks the caller until it is closed, so
		// log may be called from any thread.
		PlatformUI.getWorkbench().getDisplay().syncExec(new Runnable() {
			public void run() {
				// OK maps to a confirm dialog and CANCEL to a question. Every other severity, such
				// as INFO, shows an information dialog.
				if (severity == IStatus.ERROR)
					MessageDialog.openError(PlatformUI.getWorkbench().getDisplay().getActiveShell(), "Error", message);
				else if (severity == IStatus.WARNING)
					MessageDialog.openWarning(PlatformUI.getWorkbench().getDisplay().getActiveShell(), "Warning", message);
				else if (severity == IStatus.OK) 
					MessageDialog.openConfirm(PlatformUI.getWorkbench().getDisplay().getActiveShell(), "Confirm", message);
				else if (severity == IStatus.CANCEL)
					MessageDialog.openQuestion(PlatformUI.getWorkbench().getDisplay().getActiveShell(), "Question", message);
				else
					MessageDialog.openInformation(PlatformUI.getWorkbench().getDisplay().getActiveShell(), "Info", message);
			}
		});

	}
}
