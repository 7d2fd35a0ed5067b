/*
 * Project nature with empty configure and deconfigure; it only keeps the project handed to
 * setProject and returns it from getProject.
 */
package com.prinofen.asw.core;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectNature;
import org.eclipse.core.runtime.CoreException;

public class ASWServiceProjectNature implements IProjectNature {

	private IProject project; 
	
	public void configure() throws CoreException {
	}

	public void deconfigure() throws CoreException {
	}

	public IProject getProject() {
		return this.project;
	}

	public void setProject(IProject project) {
		this.project = project;
	}

}
