/*
 * Edits an existing service project through the same page that the new-project wizard uses. The
 * project selected at init is handed to the page. On finish, an edited name moves the project;
 * then the page's import paths and URI prefixes are written as properties, the cache is built and
 * the project is reloaded. init must run before performFinish, since it sets both fields.
 */
package com.prinofen.asw.wizards.newServiceProject;

import com.prinofen.asw.PrinofenServiceWorkbenchPlugin;
import com.prinofen.asw.actions.ReloadProjectAction;
import com.prinofen.asw.actions.internal.BuildCacheAction;
import com.prinofen.asw.actions.internal.BuildProjectPropertiesAction;
import com.prinofen.asw.core.Core;

import java.util.Properties;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Path;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.ui.IWorkbench;

public class ManageServiceProjectWizard extends Wizard {
	private IProject project;
	private NewServiceProjectWizardPage1 page1;

	public boolean performFinish() {

		// A move leaves the old IProject handle pointing at the former name, so the handle is
		// fetched again. If the move fails, the error is logged and the remaining steps still run
		// on the original project.
		if (!page1.getProjectName().equals(project.getName())) {
			try {
				project.move(new Path(page1.getProjectName()),true,null);
				project=ResourcesPlugin.getWorkspace().getRoot().getProject(page1.getProjectName());
			} catch (CoreException x) {
				Core.log(IStatus.ERROR,"Can't rename Project",x,true);				
			}
		}
		
		Properties properties=new Properties();
		for (int i=0;i<page1.getImportPaths().size();i++) {
			ImportPathElement importPathElement=page1.getImportPaths().get(i);
			properties.setProperty("repository."+i,importPathElement.importPath);
			properties.setProperty("repository_cached."+i,Boolean.valueOf(importPathElement.cacheImport).toString());
		}
		properties.setProperty("prefix.component",page1.getDefaultComponentURIPrefix());
		properties.setProperty("prefix.product",page1.getDefaultProductURIPrefix());
		
		new BuildProjectPropertiesAction(project,properties).run();				
		new BuildCacheAction(project,properties).run();
		
		new ReloadProjectAction(project).run();
		return true;
	}

	public void init(IWorkbench workbench, IStructuredSelection selection) {
		// The first selected element must be an IProject; anything else makes this cast throw
		// ClassCastException.
		project=(IProject) selection.getFirstElement();
		page1 = new NewServiceProjectWizardPage1(
						project,
						"Manage Service Project",
						"Manage Service Project",
						PrinofenServiceWorkbenchPlugin.imageDescriptorFromPlugin("com.prinofen.asw","icons/wizard_empty.gif"));
		addPage(page1);
		
		setWindowTitle("Manage Service Project Wizard");
	}
}
