/*
 * Creates a service project from the wizard page's input. It makes and opens a project with the
 * service nature, lays out a local repository folder tree and copies four bundled style files into
 * it. It then records the page's import paths and URI prefixes as properties and builds the cache
 * from them. A failure to create or open the project stops the finish; folder and file failures
 * are only logged, and the remaining steps still run.
 */
package com.prinofen.asw.wizards.newServiceProject;

import com.prinofen.asw.PrinofenServiceWorkbenchPlugin;
import com.prinofen.asw.actions.internal.BuildCacheAction;
import com.prinofen.asw.actions.internal.BuildProjectPropertiesAction;
import com.prinofen.asw.core.Core;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectDescription;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.ui.INewWizard;
import org.eclipse.ui.IWorkbench;

public class NewServiceProjectWizard extends Wizard implements INewWizard {
	private NewServiceProjectWizardPage1 page1;

	public boolean performFinish() {
		String newProjectName=page1.getProjectName();		
				
		IProject newProject=ResourcesPlugin.getWorkspace().getRoot().getProject(newProjectName);
		IProjectDescription newProjectDescription=ResourcesPlugin.getWorkspace().newProjectDescription(newProjectName);
		// The description is new and its nature list is set to this single entry, so the project
		// carries only this one nature.
		newProjectDescription.setNatureIds(new String[] {"com.prinofen.asw.ServiceProjectNature"});
		try {
			newProject.create(newProjectDescription,null);
			// A new project is closed after create, and folders cannot be made in a closed
			// project. On a failure (e.g. a project of that name exists) nothing else is written
			// and the wizard stays open.
			newProject.open(null);
		} catch (CoreException x) {
			Core.log(IStatus.ERROR,"Can't create new project",x,true);
			return false;
		}
		
		// Parents are created before children, as IFolder.create fails when the parent folder does
		// not exist.
		createFolder(newProject,"repository.local");
		createFolder(newProject,"repository.local/scs");
		createFolder(newProject,"repository.local/scs/styles");
		createFolder(newProject,"repository.local/sps");		
		createFolder(newProject,"repository.local/sps/styles");
		createFolder(newProject,"repository.local/templates");
		createFolder(newProject,"repository.local/templates/parameters");
		
		// The path argument ends in a slash because createFile joins it to the file name by plain
		// concatenation.
		createFile(newProject,"repository.local/scs/styles/","scs_std_v1.2.xsl");
		createFile(newProject,"repository.local/scs/styles/","scs_std_v1.0.css");
		createFile(newProject,"repository.local/sps/styles/","sps_std_v1.2.xsl");
		createFile(newProject,"repository.local/sps/styles/","sps_std_v1.0.css");

		// Each import path at list index i gives key repository.i with its path and
		// repository_cached.i with "true" or "false"; two paths, for example, give repository.0,
		// repository.1 and their two cached keys.
		Properties properties=new Properties();
		for (int i=0;i<page1.getImportPaths().size();i++) {
			ImportPathElement importPathElement=page1.getImportPaths().get(i);
			properties.setProperty("repository."+i,importPathElement.importPath);
			properties.setProperty("repository_cached."+i,Boolean.valueOf(importPathElement.cacheImport).toString());
		}
		properties.setProperty("prefix.component",page1.getDefaultComponentURIPrefix());
		properties.setProperty("prefix.product",page1.getDefaultProductURIPrefix());
		
		// The project properties action runs before the cache action, and both receive the same
		// Properties object.
		new BuildProjectPropertiesAction(newProject,properties).run();				
		new BuildCacheAction(newProject,properties).run();
		
		Core.log(IStatus.INFO,"Created new service library: "+page1.getProjectName(),null,false);
		return true;
	}

	public void init(IWorkbench workbench, IStructuredSelection selection) {
		page1 = new NewServiceProjectWizardPage1(
						"New Service Project",
						"New Service Project",
						PrinofenServiceWorkbenchPlugin.imageDescriptorFromPlugin("com.prinofen.asw","icons/wizard_empty.gif"));
		addPage(page1);
		
		setWindowTitle("New Service Project");		
	}
	
	/**
	 * Creates one folder relative to the project root with force and local set. On failure it logs
	 * the error and returns, so later folders under it fail as well.
	 */
	private void createFolder(IProject project,String foldername) {
		IFolder folder=project.getFolder(foldername);
		try {
			folder.create(true,true,null);
		} catch (CoreException x) {
			Core.log(IStatus.ERROR,"Can't create \""+foldername+"\" folder",x,true);				
		}
	}

	private void createFile(IProject project,String path,String filename) {
		IFile file=project.getFile(path+filename);
		try {
			// The resource is looked up by bare file name, so it must sit at the root of this
			// plugin's class path.
			InputStream stream=getClass().getClassLoader().getResourceAsStream(filename);
			 file.create(stream,true,null);
			 try {
				 stream.close();
			 } catch (IOException x) {
				 Core.log(IStatus.ERROR,"Can't close input stream with \""+filename+"\"",x,true);
			 }
		} catch (CoreException x) {
			Core.log(IStatus.ERROR,"Can't write the \""+filename+"\" file",x,true);
		}
	}	
}
