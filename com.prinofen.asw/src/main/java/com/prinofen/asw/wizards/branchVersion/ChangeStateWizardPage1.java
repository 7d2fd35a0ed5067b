/*
 * Builds a read-only page that shows the service's current life-cycle state and the state it will
 * move to, each beside a fixed description. The state attribute is read once when the controls are
 * built. getNextState is a static mapping that the wizard and the second page also use, so all
 * three agree on the target state. Since there is nothing to enter, the page is complete as soon
 * as it is built.
 */
package com.prinofen.asw.wizards.branchVersion;

import com.prinofen.asw.PrinofenServiceWorkbenchPlugin;
import com.prinofen.asw.toolbox.LayoutToolbox;

import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

public class ChangeStateWizardPage1 extends WizardPage {

	protected String state;

	private Composite wizardPage;
	private Label currentHeaderLabel;
	private Label currentStateLabel;
	private Label currentDescriptionLabel;
	private Label nextHeaderLabel;
	private Label nextStateLabel;
	private Label nextDescriptionLabel;
	
	public ChangeStateWizardPage1() {
		super(
				"Change State",
				"Change State",
				PrinofenServiceWorkbenchPlugin.imageDescriptorFromPlugin("com.prinofen.asw",
						"icons/wizard_empty.gif")
		);
	}

	public void createControl(Composite parent) {

		// Reads the service from the owning wizard, so ChangeStateWizard.init must already have
		// run.
		state = ((ChangeStateWizard)getWizard()).service.getAttribute("state").toString();
		
		wizardPage = new Composite(parent, SWT.NONE);
		setControl(wizardPage);

		// Two columns, so each state name sits beside its description.
		GridLayout layout = new GridLayout(2, false);
		layout.horizontalSpacing = 20;
		layout.verticalSpacing = 20;
		wizardPage.setLayout(layout);
		
		currentHeaderLabel = new Label(wizardPage, SWT.NONE);
		currentHeaderLabel.setFont(JFaceResources.getBannerFont());
		currentHeaderLabel.setText("The current State is:");
		currentHeaderLabel.setLayoutData(LayoutToolbox.newGridData(GridData.FILL_HORIZONTAL, 2));
		
		currentStateLabel = new Label(wizardPage, SWT.NONE);
		currentStateLabel.setText(state);
		
		currentDescriptionLabel = new Label(wizardPage, SWT.WRAP);
		currentDescriptionLabel.setText(getDescription(state));
		currentDescriptionLabel.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		

		nextHeaderLabel = new Label(wizardPage, SWT.NONE);
		nextHeaderLabel.setFont(JFaceResources.getBannerFont());
		nextHeaderLabel.setText("You are going to change the State to:");
		nextHeaderLabel.setLayoutData(LayoutToolbox.newGridData(GridData.FILL_HORIZONTAL, 2));
		
		nextStateLabel = new Label(wizardPage, SWT.NONE);
		nextStateLabel.setText(getNextState(state));
		
		nextDescriptionLabel = new Label(wizardPage, SWT.WRAP);
		nextDescriptionLabel.setText(getDescription(getNextState(state)));
		nextDescriptionLabel.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		
		// Nothing on this page needs input, so it never holds back the Next or Finish buttons.
		setPageComplete(true);

	}

	@Override
	public void dispose() {
		super.dispose();

		wizardPage.dispose();
		currentHeaderLabel.dispose();
		currentStateLabel.dispose();
		currentDescriptionLabel.dispose();
		nextHeaderLabel.dispose();
		nextStateLabel.dispose();
		nextDescriptionLabel.dispose();
	}
	
	
	/**
	 * Maps each known state name to its explanation. Any other string, including the empty string
	 * that getNextState returns after end_of_life, gives an empty description.
	 */
	private String getDescription(String state) {
		if (state.equals("development")) {
			return "The Service is in development. It may not yet be used in Orders.";
		} else if (state.equals("active")) {
			return "The Service is part of the Service Portfolio. It can be sold, provisioned and operated.";
		} else if (state.equals("phase_out")) {
			return "The Service is scheduled for decommissioning. It cannot be sold in new Orders, but still be used in existing Contracts.";
		} else if (state.equals("end_of_life")) {
			return "The Service is at the end of its Life Cycle. It is no longer sold and and no longer in operation.";
		} else {
			return "";
		}
	}
	
	
	/**
	 * Follows the fixed order development, active, phase_out, end_of_life. For example "phase_out"
	 * gives "end_of_life". Both "end_of_life" and any unknown state give "", which leaves the
	 * next-state labels blank. It is static so that the wizard and page two can call it without an
	 * instance of this page.
	 */
	protected static String getNextState(String state) {
		if (state.equals("development")) {
			return "active";
		} else if (state.equals("active")) {
			return "phase_out";
		} else if (state.equals("phase_out")) {
			return "end_of_life";
		} else {
			return "";
		}
	}
	
}
