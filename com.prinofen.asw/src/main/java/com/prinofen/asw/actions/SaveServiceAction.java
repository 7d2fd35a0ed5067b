/*
 * JFace action that saves the Service it holds and then logs the save. The target is given to the
 * constructor and can be swapped later through setService, so one action instance can be reused
 * for another service.
 */
package com.prinofen.asw.actions;

import com.prinofen.asw.PrinofenServiceWorkbenchPlugin;
import com.prinofen.asw.core.Core;
import com.prinofen.libasscl2.internal.Service;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.jface.action.Action;

public class SaveServiceAction extends Action {

	private Service service;
	
	public SaveServiceAction(Service service)
	{
		this.service = service;
		setText("Save");
		setImageDescriptor(PrinofenServiceWorkbenchPlugin.imageDescriptorFromPlugin("com.prinofen.asw", "icons/action_save_component.gif"));	
	}
	
	public void run() {

		service.doSave();
		// Logged only after doSave returns, at level INFO, using the service's "description.name"
		// attribute.
		Core.log(IStatus.INFO, "Saving: " + service.getAttribute("description.name").toString(), null, false);
	}
	
	/**
	 * Replaces the service that the next run saves; the label and icon set in the constructor stay
	 * unchanged.
	 */
	public void setService(Service service)
	{
		this.service = service;
	}

}
