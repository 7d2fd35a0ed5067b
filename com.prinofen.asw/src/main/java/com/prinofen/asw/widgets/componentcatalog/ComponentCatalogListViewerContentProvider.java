package com.prinofen.asw.widgets.componentcatalog;

import com.prinofen.libasscl2.scs.Classtype;
import com.prinofen.libasscl2.scs.ServiceComponent;
import com.prinofen.libasscl2.scs.ServiceComponentCatalog;

import java.util.ArrayList;

import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.Viewer;

public class ComponentCatalogListViewerContentProvider implements
		IStructuredContentProvider {

	/**
	 * By default only concrete components are listed.
	 */
	private boolean showAbstract = false;
	private boolean showConcrete = true;

	// Classtype ABSTRACT and CONCRETE are shown by their own flags
	public Object[] getElements (Object inputElement){
		ArrayList<ServiceComponent> components = new ArrayList<ServiceComponent>();
		
		// A component whose classtype is neither ABSTRACT nor CONCRETE is never listed, and with
		// both flags false the list is empty. Flag changes only show after the viewer asks for its
		// elements again.
		for(ServiceComponent component : ((ServiceComponentCatalog) inputElement).getServices())
			if((showAbstract) && (((Classtype)component.getAttribute("semantics.classtype")).equalsValue(Classtype.ABSTRACT)))
				components.add(component);
			else if((showConcrete) && (((Classtype)component.getAttribute("semantics.classtype")).equalsValue(Classtype.CONCRETE)))
				components.add(component);
		return components.toArray();
	}

	public void dispose() {
	}

	public void inputChanged(Viewer v, Object oldInput, Object newInput) {
	}
	
	public void showAbstract(boolean show){
		this.showAbstract = show;
	}
	
	public void showConcrete(boolean show){
		this.showConcrete = show;
	}

}
