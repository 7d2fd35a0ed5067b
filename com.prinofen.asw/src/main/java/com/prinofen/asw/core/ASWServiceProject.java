/*
 * Builds a service project from an Eclipse project by reading project.properties. It registers one
 * import repository per numbered repository entry plus a local working repository, loads them all
 * and builds the project. It then hooks a library event listener that logs changes, refreshes the
 * catalog views and saves services whose branch or attributes changed. The component and product
 * URI prefixes come from the same properties and default to an empty string. One
 * UserAuthentification is created lazily and shared by the project's remote repositories.
 */
package com.prinofen.asw.core;

import com.prinofen.asw.actions.SaveServiceAction;
import com.prinofen.asw.wizards.newServiceProject.UserAuthentification;
import com.prinofen.libasscl2.events.LibASSCLEventListener;
import com.prinofen.libasscl2.internal.Service;
import com.prinofen.libasscl2.messages.IMessageListener;
import com.prinofen.libasscl2.project.ServiceProject;
import com.prinofen.libasscl2.repository.IRepositoryProvider;
import com.prinofen.libasscl2.repository.Repository;
import com.prinofen.libasscl2.repository.RepositoryBuilder;

import java.io.IOException;
import java.io.InputStream;
import java.util.Iterator;
import java.util.Properties;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IStatus;

public class ASWServiceProject extends ServiceProject {

	// WARNING: This class extends ServiceProject from the lib! Be sure it is part of your CLASSPATH.
	
	private String projectName;

	private String defaultComponentURIPrefix;
	
	private String defaultProductURIPrefix;
	
	private IProject eclipseProject; // The Eclipse IProject
	
	private Properties properties;
	
	private UserAuthentification mUserAuthentification;
	
	/**
	 * Creates a Service Project from the given Eclipse project.
	 */
	public ASWServiceProject(IProject project) {
		this.projectName = project.getName();
		this.eclipseProject = project;
		IFile importPathFile = project.getFile("project.properties");

		properties = new Properties();
		
		// If the file cannot be read, the error is shown and properties stay empty. In that case
		// no import repositories are registered and both prefixes become empty.
		try (InputStream contents = importPathFile.getContents()) {
			properties.load(contents);
		} catch (IOException x) {
			Core.log(IStatus.ERROR,"Errors occured while reading the \"project.properties\" file",x,true);
		} catch (CoreException x) {
			Core.log(IStatus.ERROR,"Errors occured while reading the \"project.properties\" file",x,true);
		}
			
		// Import Repositories
		
		int i = 0;
		// Indices are read from 0 upward and the loop stops at the first missing one. So with
		// repository.0, repository.1 and repository.3, only the first two are registered.
		while (properties.containsKey("repository."+i)) {
			try {
				String repositoryName = "repository." + i; 
				IRepositoryProvider sourceRepositoryProvider = null;
				// parseBoolean yields false for a missing flag or any value other than true,
				// ignoring case. Such a repository is read live and gets a remote provider; for a
				// cached one the source provider stays null.
				if (!Boolean.parseBoolean(properties.getProperty("repository_cached."+i))) {
					sourceRepositoryProvider = RepositoryBuilder.newRepositoryProvider(properties.getProperty(repositoryName), getUserAuthentification());
				}
				// The property key, for example repository.0, doubles as the local cache folder
				// path inside the project.
				Repository importRepository = new Repository(this,new ASWImportRepositoryProvider(project,repositoryName,sourceRepositoryProvider,properties.getProperty(repositoryName),Boolean.parseBoolean(properties.getProperty("repository_cached."+i))));
				addRepository(importRepository);			
			} catch (Exception x) {
				// The failure is logged per repository and i still advances after the catch, so
				// one bad entry does not stop later ones.
				Core.log(IStatus.ERROR, "Repository invalid or not reachable: ", x, true);
			}
			i++;
		}
		
		// Working Repository
		
		Repository workspaceRepository = new Repository(this,new	ASWWorkingRepositoryProvider(project));
		
		addRepository(workspaceRepository);
		
		this.setWorkingRepository(workspaceRepository.getURL());
		
		// Loading runs only after every repository, the working one included, is registered, and
		// before buildProject.
		Iterator<Repository> it = repositories.values().iterator();
		while (it.hasNext())
			it.next().load();
			
		this.buildProject();
		
		Core.log(IStatus.INFO,"Build Component Catalog: " + project.getName(), null, false);
		
		// Only branch creation and attribute changes save a service. The other events just log or
		// refresh views, and deleted branches are only logged.
		this.getEventHandler().addEventListener(new LibASSCLEventListener() {
			public void consistencyChangedEvent(Service service) {
				Core.log(IStatus.INFO, "Derivation consistency changed: " + service.getAttribute("description.name").toString() + " is now " + (service.isConsistent()? "consistent" : "inconsistent"), null, false);
				Core.getViewerHandler().fireComponentCatalogRefresh();				
			}

			public void createdBranchEvent(Service oldService, Service newService) {
				Core.log(IStatus.INFO,"Branching: "+oldService.getAttribute("description.name").toString() + " (" + oldService.getVersion().toString() + " -> " + newService.getVersion().toString() + ")", null, false);
				Core.getViewerHandler().fireComponentCatalogRefresh();
				Core.getViewerHandler().fireProductCatalogRefresh();
				new SaveServiceAction(newService).run();				
			}

			public void componentCatalogStructureChangedEvent(ServiceProject project) {
				Core.getViewerHandler().fireComponentCatalogRefresh();
			}

			public void attributeChangedEvent(Service service, String attributeID) {
				Core.log(IStatus.INFO,"Changed Attribute: Service \"" + service.getAttribute("description.name").toString() + "\" / Attribute \"" + attributeID + "\"",null,false);
				new SaveServiceAction(service).run();
			}

			public void currentBranchChangedEvent(Service oldService, Service newService) {
				Core.log(IStatus.INFO,"Changed Current Service Version: Service \"" + newService.getAttribute("description.name").toString() + " (" + oldService.getVersion().toString() + " -> " + newService.getVersion().toString() + ")",null,false);
				Core.getViewerHandler().fireComponentCatalogRefresh();
				Core.getViewerHandler().fireProductCatalogRefresh();				
			}

			public void deletedBranchEvent(Service deletedService) {
				Core.log(IStatus.INFO, "Deleted Branch: " + deletedService.getURI().toString() + "/" +deletedService.getVersion().toString(),null,false);
			}
		});
		
		// These fields are set only at the end of the constructor, so they are null while the
		// repositories load and the project builds.
		defaultComponentURIPrefix = properties.getProperty("prefix.component","");
		defaultProductURIPrefix = properties.getProperty("prefix.product","");
	}
	
	/**
	 * Creates the shared instance on first use, which happens when the first uncached repository
	 * is built.
	 */
	private  UserAuthentification getUserAuthentification() {
		if (mUserAuthentification == null) {
			mUserAuthentification= new UserAuthentification();
		}
		return mUserAuthentification;
	}
	
	/**
	 * Error and fatal messages are logged with a dialog, while info messages are only logged.
	 */
	protected void initializeMessageHandler() {
		getMessageHandler().addMessageListener(new IMessageListener() {
			public void errorOccured(Exception x) {
				Core.log(IStatus.ERROR,x.getMessage(),x,true);
			}

			public void fatalOccured(Exception x) {
				Core.log(IStatus.ERROR, "FATAL ERROR: " +x.getMessage(), x, true);
			}

			public void infoMessage(String message) {
				Core.log(IStatus.INFO,message,null,false);
			}
		});
	}
	
	/**
	 * 
	 * @return Name of the Service Project
	 */
	public String getName() {
		return projectName;
	}
	
	/**
	 * 
	 * @return default Service Component URI-Prefix
	 */
	public String getDefaultComponentURIPrefix() {
		return this.defaultComponentURIPrefix;
	}
	
	/** 
	 * 
	 * @return default Service Product URI-Prefix
	 */
	public String getDefaultProductURIPrefix() {
		return this.defaultProductURIPrefix;
	}
	
	public Properties getProperties() {
		return properties;
	}
	
	public IProject getIProject() {
		return this.eclipseProject;
	}
}
