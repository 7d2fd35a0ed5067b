/*
 * Abstract registry of the services in a ServiceProject, looked up by URI or by URI plus version
 * text, with operations to add, branch and remove services. Service and its attributes rely on it
 * for the project, for branching locked services and for checking which version numbers already
 * exist.
 */
package com.prinofen.libasscl2.internal;

import com.prinofen.libasscl2.exceptions.LastVersionException;
import com.prinofen.libasscl2.exceptions.NoSuchVersionException;
import com.prinofen.libasscl2.exceptions.NoWorkingRepositoryException;
import com.prinofen.libasscl2.exceptions.RepositoryIsNotEditableException;
import com.prinofen.libasscl2.exceptions.ServiceIsNotInDevelopmentStateException;
import com.prinofen.libasscl2.project.ServiceProject;
import com.prinofen.libasscl2.repository.Repository;
import com.prinofen.parameter.internal.Parameter;

import java.util.List;
import java.util.regex.Pattern;

import org.w3c.dom.Document;

public abstract class ServiceCatalog {
	
	protected ServiceProject project;
	
	public abstract void buildCatalog();
	
	public ServiceProject getProject() {			
		return project;
	}
	
	public abstract List<? extends Service> getServices();
	
	public abstract Service getService(String uri);
	
	/**
	 * Service's next-version search treats a null result as a free version number.
	 */
	public abstract Service getServiceVersion(String uri, String version);
	
	
	public abstract Service addService(Repository repository, Document document, String url);
	

	public abstract Service branchService(String sourceURI, Repository repository, String branchVersion, String state, String url, String comment);
	
	public abstract Service branchService(Service source, Repository repository, String branchVersion, String state, String url, String comment);
	
	/**
	 * Used by setDeclaration on a locked service; the returned branch is edited instead of the
	 * locked service.
	 */
	public abstract Service branchService(Service source) throws NoWorkingRepositoryException ;
	
	/**
	 * Declared to fail when a version is not in development or its repository is not editable.
	 */
	public abstract void removeAllServiceVersions(String uri) throws ServiceIsNotInDevelopmentStateException, RepositoryIsNotEditableException;
	
	public abstract void removeServiceVersion(String uri, String version) throws NoSuchVersionException, LastVersionException, RepositoryIsNotEditableException, ServiceIsNotInDevelopmentStateException;
	
	public abstract List<Parameter> getParameters();
	
	public abstract List<Service> searchFor(Pattern search);

}
