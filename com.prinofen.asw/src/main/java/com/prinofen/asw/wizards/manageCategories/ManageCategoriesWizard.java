/*
 * Builds a one-page wizard around a service product catalog; the page applies renames as they are
 * made, so finishing only closes the wizard.
 */
package com.prinofen.asw.wizards.manageCategories;

import com.prinofen.libasscl2.sps.ServiceProductCatalog;

import org.eclipse.jface.wizard.Wizard;

public class ManageCategoriesWizard extends Wizard 
{
	private ManageCategoriesWizardPage1 page1;
	protected ServiceProductCatalog catalog;
	
	
	public boolean performFinish() 
	{
		
	
		return true;
	}

	
	public void init(ServiceProductCatalog catalog)
	{
		this.catalog = catalog;
		page1 = new ManageCategoriesWizardPage1();
		addPage(page1);
	}
	
	
}
