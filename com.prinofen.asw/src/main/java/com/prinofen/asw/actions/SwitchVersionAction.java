/*
 * JFace action that makes a given version the active version of a Service and then reopens that
 * service in an editor. The constructor labels the action with the version and picks its icon from
 * the catalog's entry for that version. The run step calls changeActiveVersion first and opens the
 * editor second, so the editor is built from the catalog after the switch. Failures are logged as
 * errors instead of being thrown to the caller.
 */
package com.prinofen.asw.actions;

import com.prinofen.asw.PrinofenServiceWorkbenchPlugin;
import com.prinofen.asw.core.Core;
import com.prinofen.asw.widgets.componentcatalog.ServiceLabelProvider;
import com.prinofen.libasscl2.exceptions.AttributeChangeException;
import com.prinofen.libasscl2.exceptions.NoSuchVersionException;
import com.prinofen.libasscl2.internal.Service;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.jface.action.Action;

public class SwitchVersionAction extends Action {

	private Service service;
	private String version;
	/**
	 * Static, so one label provider is shared by every instance; it is only used to turn a service
	 * version into an icon name.
	 */
	private static ServiceLabelProvider labelProvider = new ServiceLabelProvider();
	
	public SwitchVersionAction(Service service, String version)
	{
		this.service = service;
		this.version = version;
		if (version != null)
			setText(version);
		else
			setText("Switch to Branch");
		// The icon name comes from the label provider for the catalog entry matching this
		// service's URI and version: a name of "x" loads "icons/x.gif". Without a service, a fixed
		// component icon is used.
		if (service != null)
			setImageDescriptor(PrinofenServiceWorkbenchPlugin.imageDescriptorFromPlugin("com.prinofen.asw", "icons/" + labelProvider.getImageName(service.getCatalog().getServiceVersion(service.getURI().toString(), version)) + ".gif"));		
		else
			setImageDescriptor(PrinofenServiceWorkbenchPlugin.imageDescriptorFromPlugin("com.prinofen.asw", "icons/service_component.gif"));		
	}
	
	public void run() {

		try {
			// Change version for current Editor
			service.changeActiveVersion(version);
			
			// The service is looked up again in the catalog by its URI, so the editor opens on the
			// catalog's object rather than on the held reference.
			new OpenEditorAction(service.getCatalog().getService(service.getURI().toString())).run();
		} catch (AttributeChangeException x) {
			Core.log(IStatus.ERROR, x.getMessage(), x, true);
		} catch (NoSuchVersionException x) {
			Core.log(IStatus.ERROR, "FATAL: A Version was displayed which doesn't exists", x, true);
		}
	}
	
	public void setService(Service service){
		this.service = service;
	}

	public void setVersion(String version){
		this.version = version;
	}

}
