package com.prinofen.asw.core;

import org.eclipse.core.resources.IProject;

public class ASWWorkingRepositoryProvider extends ASWRepositoryProvider {
	
	/**
	 * Constructor for the Repository Provider.
	 * 
	 * @param project
	 */
	public ASWWorkingRepositoryProvider(IProject project) {
		// The local, editable repository always lives in the folder "/repository.local" of the
		// project.
		super(project,"/repository.local");
	}
	
}
