/*
 * Configures the generic service-selection wizard to choose a parent service component from a
 * given catalog, supplying its titles, icon and the two messages below.
 */
package com.prinofen.asw.wizards.newServiceComponent;

import com.prinofen.asw.PrinofenServiceWorkbenchPlugin;
import com.prinofen.asw.wizards.selection.service.SelectServiceWizard;
import com.prinofen.libasscl2.scs.ServiceComponentCatalog;

public class SelectParentForNewComponentWizard extends SelectServiceWizard {

	/**
	 * Passed to the superclass in this order, and the superclass decides when each one is shown.
	 */
	private static final String[] errorMessages = new String[] {
		"Select a Service Component as Parent",
		"Press Finish to select this Service Component as Parent"
	};


	public void init(ServiceComponentCatalog catalog) {
		super.init(
			"Choose Parent",
			"Choose Parent",
			PrinofenServiceWorkbenchPlugin.imageDescriptorFromPlugin("com.prinofen.asw", "icons/wizard_empty.gif"),
			catalog,
			null,
			errorMessages,
			null
		);
	}
}
