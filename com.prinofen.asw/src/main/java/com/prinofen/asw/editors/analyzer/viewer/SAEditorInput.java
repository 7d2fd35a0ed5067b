/*
 * Editor input naming one service by its URI within a service catalog; the service itself is
 * looked up in the catalog on each request rather than held. The URI alone drives identity and the
 * tooltip, while the catalog's type chooses the icon.
 */
package com.prinofen.asw.editors.analyzer.viewer;

import com.prinofen.asw.PrinofenServiceWorkbenchPlugin;
import com.prinofen.libasscl2.internal.Service;
import com.prinofen.libasscl2.internal.ServiceCatalog;
import com.prinofen.libasscl2.scs.ServiceComponentCatalog;
import com.prinofen.libasscl2.sps.ServiceProductCatalog;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IPersistableElement;

/**
 * This class implements the necessary input that is associated 
 * with the editor.
 * 
 */
public class SAEditorInput implements IEditorInput
{
	private ServiceCatalog catalog;
	private String inputURI;

	public SAEditorInput(ServiceCatalog catalog, String inputURI)
	{
		this.catalog = catalog;
		this.inputURI = inputURI;
	}
	
	/**
	 * @see org.eclipse.ui.IEditorInput#exists()
	 */
	public boolean exists()
	{
		// Returning false keeps this input out of the workbench's recently opened list.
		return false;
	}

	/**
	 * @see java.lang.Object#equals(Object)
	 */
	public boolean equals(Object obj)
	{
		// Two inputs are equal when their URIs match, as for ServiceEditorInput.
		return obj instanceof SAEditorInput && ((SAEditorInput)obj).inputURI.equals(inputURI);
	}
	
	/**
	 * @see java.lang.Object#hashCode()
	 */
	public int hashCode()
	{
		// Derived from inputURI only, matching equals; both require inputURI to be non-null.
		return inputURI.hashCode();
	}
	
	/**
	 * @see org.eclipse.ui.IEditorInput#getImageDescriptor()
	 */
	public ImageDescriptor getImageDescriptor()
	{
		// The catalog's runtime type picks the image key: a component catalog gives
		// service_component, a product catalog service_product, and anything else gives file.
		if (catalog instanceof ServiceComponentCatalog) {
			return PrinofenServiceWorkbenchPlugin.getDefault().getImageRegistry().getDescriptor("service_component");
		} else if (catalog instanceof ServiceProductCatalog) {
			return PrinofenServiceWorkbenchPlugin.getDefault().getImageRegistry().getDescriptor("service_product");
		} else {
			return PrinofenServiceWorkbenchPlugin.getDefault().getImageRegistry().getDescriptor("file");
		}
	}
	
	/**
	 * @see org.eclipse.ui.IEditorInput#getName()
	 */
	public String getName()
	{
		// The display name is the service's description.name attribute, fetched anew through the
		// catalog each time.
		return catalog.getService(inputURI).getAttribute("description.name").toString();
	}
	
	/**
	 * @see org.eclipse.ui.IEditorInput#getToolTipText()
	 */
	public String getToolTipText()
	{
		return inputURI;
	}

	/**
	 * @see org.eclipse.ui.IEditorInput#getPersistable()
	 */
	public IPersistableElement getPersistable()
	{
		// No persistable element, so the editor is not reopened when the workbench restarts.
		return null;
	}

	/**
	 * @see org.eclipse.core.runtime.IAdaptable#getAdapter(Class)
	 */
	public Object getAdapter(Class adapter)
	{
		return null;
	}
	
	public Service getService() {
		return catalog.getService(inputURI);
	}

}
