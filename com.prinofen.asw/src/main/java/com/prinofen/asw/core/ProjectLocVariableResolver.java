/*
 * Resolves the dynamic variable to the workspace full path of Core's current project, ignoring the
 * variable and its argument.
 */
package com.prinofen.asw.core;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.variables.IDynamicVariable;
import org.eclipse.core.variables.IDynamicVariableResolver;

public class ProjectLocVariableResolver implements IDynamicVariableResolver {

	public String resolveValue(IDynamicVariable variable, String argument) throws CoreException {
		return Core.getCurrentIProject().getFullPath().toString();
	}	

}
