/*
 * Builds a two-level tree for a JFace tree viewer. The roots are the categories of the catalog
 * given as input, and products are leaves. getChildren does not read from that input: it scans the
 * products of Core's current service project and keeps those whose SPS category text equals the
 * parent's string form.
 */
package com.prinofen.asw.views.productCatalog;

import com.prinofen.asw.core.Core;
import com.prinofen.libasscl2.sps.ServiceProduct;
import com.prinofen.libasscl2.sps.ServiceProductCatalog;

import java.util.ArrayList;
import java.util.Iterator;

import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.Viewer;

/**
 * <p>Provides content elements for the service viewer.</p>
 *
 */


public class ProductCatalogTreeViewerContentProvider implements ITreeContentProvider 
{
    //******************** Methods **********************************************
	@Override
	public Object[] getChildren(Object parentElement) {
		
		// Products are leaves. Any other element is treated as a category, and hasChildren below
		// follows the same split.
		if ( parentElement instanceof ServiceProduct )
			return null;
		else
		{
			ArrayList<ServiceProduct> productsInCategory = new ArrayList<ServiceProduct>();
			
			// With no current project the category shows an empty array, not null.
			if ( Core.getServiceProject() != null ) {
				for ( Iterator<ServiceProduct> products = Core.getServiceProject().getProductCatalog().getServices().iterator(); products.hasNext(); ) {
					ServiceProduct product = products.next();
					
					// A product whose category text is "Tools" appears under a root whose
					// toString() is "Tools". The comparison is case-sensitive.
					if ( product.getSPS().getSemantics().getCategory().getText().equals(parentElement.toString()) )
						productsInCategory.add(product);
				}
			}
			
			return productsInCategory.toArray();
		}
	}

	@Override
	public Object getParent(Object element) {
		
		if ( element instanceof ServiceProduct )
			return ((ServiceProduct) element).getSPS().getSemantics().getCategory().toString();
		else
			return null;
	}

	@Override
	public boolean hasChildren(Object element) {
		
		if ( element instanceof ServiceProduct )
			return false;
		else
			return true;
	}

	@Override
	public Object[] getElements(Object inputElement) {
		
		// The input must be a ServiceProductCatalog or this cast throws.
		return ((ServiceProductCatalog)inputElement).getCategories().toArray();
	}

	@Override
	public void dispose() {
		
	}

	@Override
	public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
		
	}
}
