/*
 * Presents a component catalog as a tree with two top-level nodes, the root service first and the
 * lost-and-found service second. It walks down through each component's child component list and
 * goes up through getParentComponent.
 */
package com.prinofen.asw.widgets.componentcatalog;

import com.prinofen.libasscl2.scs.ServiceComponent;
import com.prinofen.libasscl2.scs.ServiceComponentCatalog;

import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.Viewer;

public class ComponentCatalogTreeViewerContentProvider implements
		ITreeContentProvider {

	public Object[] getElements(Object inputElement) {
		return new Object[] { ((ServiceComponentCatalog) inputElement)
				.getRootService(),
				((ServiceComponentCatalog) inputElement).getLostFoundService() };
	}

	public void dispose() {
	}

	public void inputChanged(Viewer v, Object oldInput, Object newInput) {
	}

	public Object[] getChildren(Object parentElement) {
		// Children come as an array built by toArray from the component's child collection.
		return ((ServiceComponent) parentElement).getChildComponents().toArray();
	}

	/**
	 * Lost & found is its own parent component; null ends the walk up to the tree roots there.
	 */
	public Object getParent(Object element) {
		ServiceComponent parent = ((ServiceComponent) element).getParentComponent();
		return parent == element ? null : parent;
	}

	public boolean hasChildren(Object element) {
		// Whether a node can expand is asked of the component directly, not worked out from the
		// length of getChildren.
		return ((ServiceComponent) element).hasChildComponents();
	}
}
