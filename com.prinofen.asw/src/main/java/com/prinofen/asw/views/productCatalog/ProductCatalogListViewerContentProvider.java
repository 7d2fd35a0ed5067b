package com.prinofen.asw.views.productCatalog;

import com.prinofen.libasscl2.sps.ServiceProductCatalog;

import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.Viewer;

/**
 * <p>Provides the active version of every product of the catalog for the list viewer.</p>
 */
public class ProductCatalogListViewerContentProvider implements IStructuredContentProvider {

	@Override
	public Object[] getElements(Object inputElement) {
		return ((ServiceProductCatalog) inputElement).getServices().toArray();
	}

	@Override
	public void dispose() {
		
	}

	@Override
	public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
		
	}
}
