/*
 * Moves a service to its next life-cycle state. The first page shows the current and the next
 * state. The second page chooses the version and the comment. Finish runs a ChangeStateAction with
 * them.
 */
package com.prinofen.asw.wizards.branchVersion;

import com.prinofen.asw.actions.internal.ChangeStateAction;
import com.prinofen.libasscl2.internal.Service;

import org.eclipse.jface.wizard.Wizard;

public class ChangeStateWizard extends Wizard {
	
	protected ChangeStateWizardPage1 page1;
	
	protected ChangeStateWizardPage2 page2;
	
	protected Service service;

	public ChangeStateWizard() {
		super();
	}
	
	@Override
	public boolean performFinish() {
		ChangeStateAction action = new ChangeStateAction(
				service, 
				ChangeStateWizardPage1.getNextState(service.getAttribute("state").toString()),
				page2.getBranchVersion(),
				page2.commentText.getText()
		);
		action.run();
		return true;
	}
	
	/**
	 * Must be called before the wizard is shown; the order of the addPage calls sets the page
	 * order.
	 */
	public void init(Service service) {
		this.service = service;

		page1 = new ChangeStateWizardPage1();
		addPage(page1);

		page2 = new ChangeStateWizardPage2();
		addPage(page2);
	}

}
