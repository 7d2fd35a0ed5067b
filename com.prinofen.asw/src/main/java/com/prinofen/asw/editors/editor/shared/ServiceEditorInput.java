/*
 * Identifies a service by its URI within a catalog. The service is looked up again on every call
 * rather than stored, so getService, getName and exists reflect the catalog's current contents.
 * Equality and the hash use only the URI, which lets the workbench match an input to an editor
 * that is already open. getPersistable returns null, so the workbench does not restore these
 * editors in a later session.
 */
package com.prinofen.asw.editors.editor.shared;

import com.prinofen.asw.PrinofenServiceWorkbenchPlugin;
import com.prinofen.libasscl2.internal.Service;
import com.prinofen.libasscl2.internal.ServiceCatalog;
import com.prinofen.libasscl2.scs.ServiceComponentCatalog;
import com.prinofen.libasscl2.sps.ServiceProductCatalog;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IPersistableElement;

public class ServiceEditorInput implements IEditorInput {

	private ServiceCatalog catalog;
	private String inputURI;
	
	public ServiceEditorInput(ServiceCatalog catalog, String inputURI) {

		this.catalog = catalog;
		this.inputURI = inputURI;
	}
	
	public boolean exists() {
		
		// True only while the catalog still resolves the URI, for example until the service is
		// removed.
		if (catalog.getService(inputURI) != null)
			return true;
		
		return false;
	}

	@Override
	public boolean equals(Object obj) {
		
		// The catalog is not compared, so two inputs with the same URI count as equal even if
		// their catalogs differ.
		if (obj instanceof ServiceEditorInput && ((ServiceEditorInput)obj).inputURI.equals(inputURI)) {
			return true;
		}
		return false;
	}

	@Override
	public int hashCode() {
		
		// Hashing on the URI alone keeps hashCode consistent with equals.
		return inputURI.hashCode();
	}

	public ImageDescriptor getImageDescriptor() {
		
		// The icon depends on the catalog type: a component catalog gets "service_component", a
		// product catalog gets "service_product", and any other catalog gets "file".
		if (catalog instanceof ServiceComponentCatalog)
		       return PrinofenServiceWorkbenchPlugin.getDefault().getImageRegistry().getDescriptor("service_component");
		else if (catalog instanceof ServiceProductCatalog)
			   return PrinofenServiceWorkbenchPlugin.getDefault().getImageRegistry().getDescriptor("service_product");
			
		return PrinofenServiceWorkbenchPlugin.getDefault().getImageRegistry().getDescriptor("file");
	}

	public String getName() {

		// Reads the same attribute that ServiceEditor uses for its tab name.
		return catalog.getService(inputURI).getAttribute("description.name").toString();
	}

	public IPersistableElement getPersistable() {

		return null;
	}

	public String getToolTipText() {

		// The tooltip shows the raw URI.
		return inputURI;
	}
	
	public Object getAdapter(Class adapter) {
		
		return null;
	}

	public Service getService() {
		
		return catalog.getService(inputURI);
	}
}
