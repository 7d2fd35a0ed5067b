/*
 * Collects the branch settings on one page and, when Finish is pressed, passes the service, the
 * chosen version string, the comment and the Delete Ancestor choice to a BranchServiceAction and
 * runs it.
 */
package com.prinofen.asw.wizards.branchVersion;

import com.prinofen.asw.actions.internal.BranchServiceAction;
import com.prinofen.libasscl2.internal.Service;

import org.eclipse.jface.wizard.Wizard;

public class BranchVersionWizard extends Wizard {
	
	private BranchVersionWizardPage1 page1;
	
	protected Service service;
	
	public BranchVersionWizard() {
		super();
	}
	
	@Override
	public boolean performFinish() {
		BranchServiceAction action = new BranchServiceAction(
				service, 
				page1.getBranchVersion(),
				page1.commentText.getText(),
				page1.deleteAncestorButton.getSelection()
		);
		action.run();
		return true;
	}
	
	/**
	 * Must be called before the wizard is shown, because the page reads the service through
	 * getWizard in createControl; without it page1 stays null and performFinish would dereference
	 * null.
	 */
	public void init(Service service) {
		this.service = service;

		page1 = new BranchVersionWizardPage1();
		addPage(page1);
	}

}
