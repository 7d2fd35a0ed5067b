/*
 * Collects a name, ID and description on a single page and, on Finish, adds them as a new resource
 * interface to the "resources" attribute of a service. init must be called before the wizard is
 * shown, because it stores the service and adds the page, and the page reads that service for its
 * duplicate-ID check.
 */
package com.prinofen.asw.wizards.newResourceInterface;

import com.prinofen.asw.core.Core;
import com.prinofen.libasscl2.exceptions.AttributeChangeException;
import com.prinofen.libasscl2.internal.Service;
import com.prinofen.libasscl2.shared.ResourceInterface;
import com.prinofen.libasscl2.shared.Resources;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.jface.wizard.Wizard;

public class NewResourceInterfaceWizard extends Wizard {

	private NewResourceInterfaceWizardPage1 page1;

	protected Service service;
	protected ResourceInterface resIf = null;


	public boolean performFinish() {
		try {

			// If this throws, resIf keeps its earlier value (null on a first run) and the dialog
			// stays open with the input.
			resIf =	((Resources)service.getAttribute("resources")).addResourceInterface(
			page1.nameText.getText(),
			page1.idText.getText(),
			page1.descriptionText.getText());

		}catch (AttributeChangeException x) {
			Core.log(IStatus.ERROR, x.getMessage(), x, true);
			return false;
		}

		return true;
	}

	public void init(Service service) {
		this.service = service;
		page1 = new NewResourceInterfaceWizardPage1();
		addPage(page1);
	}


	/**
	 * Null until a Finish succeeds.
	 */
	public ResourceInterface getCreatedResourceInterface() {
		return resIf;
	}
}
