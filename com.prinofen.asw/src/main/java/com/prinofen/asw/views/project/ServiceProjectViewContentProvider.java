package com.prinofen.asw.views.project;

import com.prinofen.asw.core.Core;

import java.util.ArrayList;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.Viewer;

/**
 * Provides the tree of the service project view: the open service projects of the workspace
 * root and, below them, their folders and files.
 */
public class ServiceProjectViewContentProvider implements ITreeContentProvider {

	/**
	 * Only open projects with the service project nature are listed; the nature of a closed
	 * project can't be read.
	 */
	public Object[] getElements(Object inputElement) {
		ArrayList<IProject> serviceProjects = new ArrayList<IProject>();
		for (IProject project : ((IWorkspaceRoot) inputElement).getProjects()) {
			try {
				if (project.isOpen() && project.hasNature("com.prinofen.asw.ServiceProjectNature"))
					serviceProjects.add(project);
			} catch (CoreException x) {
				Core.log(IStatus.ERROR, "Can't read the nature of project " + project.getName(), x, false);
			}
		}
		return serviceProjects.toArray();
	}

	public Object[] getChildren(Object parentElement) {
		try {
			if (parentElement instanceof IContainer && ((IContainer) parentElement).isAccessible())
				return ((IContainer) parentElement).members();
		} catch (CoreException x) {
			Core.log(IStatus.ERROR, "Can't list " + ((IResource) parentElement).getFullPath(), x, false);
		}
		return new Object[0];
	}

	public Object getParent(Object element) {
		return ((IResource) element).getParent();
	}

	public boolean hasChildren(Object element) {
		return getChildren(element).length > 0;
	}

	public void dispose() {
	}

	public void inputChanged(Viewer v, Object oldInput, Object newInput) {
	}
}
