/*
 * JFace action that builds an ASWServiceProject for an Eclipse project behind a progress dialog
 * and keeps the result for the caller. The project is constructed inside the dialog's worker, and
 * getLoadedProject hands it out once run has returned. Any failure from the dialog is logged, not
 * thrown.
 */
package com.prinofen.asw.actions.internal;

import com.prinofen.asw.core.ASWServiceProject;
import com.prinofen.asw.core.Core;

import java.lang.reflect.InvocationTargetException;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.ui.PlatformUI;

public class LoadProjectAction extends Action {

	private IProject iproject;
	/**
	 * Written by the worker operation; stays null until a run completes, and also when
	 * construction fails.
	 */
	private ASWServiceProject aswproject;

	public LoadProjectAction(IProject iproject) {

		this.iproject = iproject;
	}

	/**
	 * This method loads the Service Project.
	 */
	public void run() {

		try {
			
			// Wrap in a ProgressMonitor
			IRunnableWithProgress operation = new IRunnableWithProgress()
			{
				public void run(IProgressMonitor monitor) throws InvocationTargetException, InterruptedException
				{
					// Start Progress Monitor
					monitor.beginTask("Loading Service Project ...", IProgressMonitor.UNKNOWN);

					// perform the loading
					aswproject = new ASWServiceProject(iproject);

					// Report end of progress monitor
					monitor.done();
				}
			};

			// The dialog's run returns only after the operation has ended, so getLoadedProject
			// called after run sees the loaded project.
			new ProgressMonitorDialog(PlatformUI.getWorkbench().getDisplay().getActiveShell()).run( true, false, operation);
			
		} catch (Exception x) {
			Core.log(IStatus.ERROR, "Cannot reload cache: " + x.getMessage(), x, true);
		}
	}

	public ASWServiceProject getLoadedProject() {

		return aswproject;
	}
}
