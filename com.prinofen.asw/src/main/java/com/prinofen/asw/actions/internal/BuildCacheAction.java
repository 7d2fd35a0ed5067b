/*
 * JFace action that refreshes the local cache of a service project's repositories behind a
 * progress dialog. Repositories are read from the given Properties as "repository.N" URLs with
 * "repository_cached.N" flags, counting N upward from zero. Each repository flagged as cached gets
 * a provider from RepositoryBuilder, is wrapped in an ASWImportRepositoryProvider and synced. The
 * sync itself runs on the UI thread through syncExec, while the progress loop runs in the dialog's
 * worker thread. Errors for one repository are logged and the loop moves on; errors from the
 * dialog are logged as well.
 */
package com.prinofen.asw.actions.internal;

import com.prinofen.asw.core.ASWImportRepositoryProvider;
import com.prinofen.asw.core.Core;
import com.prinofen.asw.wizards.newServiceProject.UserAuthentification;
import com.prinofen.libasscl2.repository.IRepositoryProvider;
import com.prinofen.libasscl2.repository.RepositoryBuilder;

import java.lang.reflect.InvocationTargetException;
import java.util.Properties;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.ui.PlatformUI;

public class BuildCacheAction extends Action {

	private IProject project = null;
	private Properties properties = null;

	/**
	 * Created lazily by getUserAuthentification and then reused for every repository, in this run
	 * and in later runs of the same action.
	 */
	private UserAuthentification mUserAuthentification;

	public BuildCacheAction(IProject project, Properties properties) {

		this.project = project;
		this.properties = properties;
	}

	/**
	 * This method reload the Service Project Cache.
	 */
	public void run() {
		
		
		try {

			// Wrap in a ProgressMonitor
			IRunnableWithProgress operation = new IRunnableWithProgress() {

				public void run(IProgressMonitor monitor) throws InvocationTargetException, InterruptedException {

					// With no project or no properties, the operation returns before beginTask, so
					// the dialog closes without doing any work.
					if (project == null || properties == null)
						return;
				
					// Get the amount of Repositories
					int numRepositories = 0;
					// Counting stops at the first missing index: with keys "repository.0",
					// "repository.1" and "repository.3", numRepositories is 2 and index 3 is never
					// read.
					for (;;) {

						if (properties.containsKey("repository."+numRepositories))
							numRepositories++;
						else
							break;
					}

					// Start Progress Monitor
					monitor.beginTask("Building Cache ...", numRepositories);

					for (int i = 0; i<numRepositories; i++) {

						final int j = i;
						// The bar moves forward at the start of each repository, before its sync
						// has run.
						monitor.worked(1);
						monitor.subTask(properties.getProperty("repository."+j));						

						// syncExec blocks the worker thread until the sync finishes on the display
						// thread, so repositories are handled one after another.
						PlatformUI.getWorkbench().getDisplay().syncExec( new Runnable() {

							public void run() {

								// Sync only repositories marked as cached
								if (Boolean.parseBoolean(properties.getProperty("repository_cached."+j)))
								{
									final String repositoryName = "repository."+j; 		

									IRepositoryProvider sourceRepositoryProvider = null;									 

									// The catch is inside the loop body, so one failing repository
									// is logged and does not stop the ones after it.
									try {
										
										sourceRepositoryProvider = RepositoryBuilder.newRepositoryProvider(
											properties.getProperty(repositoryName), getUserAuthentification());
										
										final ASWImportRepositoryProvider aswProvider = 
											new ASWImportRepositoryProvider(
													project, 
													repositoryName, 
													sourceRepositoryProvider,
													properties.getProperty(repositoryName), true);
										aswProvider.syncCache();
										
									} catch (Exception x) {
										Core.log(IStatus.ERROR, "Repository invalid or not reachable: ", x, true);
									}
								}
							}
						});
					}

					// Report end of progress monitor
					monitor.done();
				}
			};

			// Passing fork=true runs the operation off the UI thread, and cancelable=false means
			// the user cannot stop it.
			new ProgressMonitorDialog(PlatformUI.getWorkbench().getDisplay().getActiveShell()).run( true, false, operation);
			
		} catch (Exception x) {
			Core.log(IStatus.ERROR, "Cannot reload cache: " + x.getMessage(), x, true);
		}
	}

	private UserAuthentification getUserAuthentification() {
		
		if (mUserAuthentification == null)
		{
			mUserAuthentification = new UserAuthentification();
		}
		
		return mUserAuthentification;
	}
}
