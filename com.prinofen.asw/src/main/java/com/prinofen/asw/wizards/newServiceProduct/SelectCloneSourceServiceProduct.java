/*
 * Configures a service-selection wizard for picking the clone source of a new service product.
 * init must be called with a catalog before the dialog opens, as the browse handler on the
 * new-product page does.
 */
package com.prinofen.asw.wizards.newServiceProduct;

import com.prinofen.asw.PrinofenServiceWorkbenchPlugin;
import com.prinofen.asw.wizards.selection.service.SelectServiceWizard;
import com.prinofen.libasscl2.sps.ServiceProductCatalog;

public class SelectCloneSourceServiceProduct extends SelectServiceWizard {
	
	/**
	 * Two page texts handed to the parent wizard, one prompting for a selection and one confirming
	 * it.
	 */
	private static final String[] errorMessages = new String[] {
			"Select a Service Product as Clone Source",
			"Press Finish to select this Service Product as Clone Source"
	};
	
	public SelectCloneSourceServiceProduct() {
		super();
	}
	
	public void init(ServiceProductCatalog catalog) {
		super.init("Choose Clone Source",
				"Choose Clone Source",
				PrinofenServiceWorkbenchPlugin.imageDescriptorFromPlugin("com.prinofen.asw", "icons/wizard_empty.gif"),
				catalog,
				null,
				errorMessages,
				null);
	}
}
