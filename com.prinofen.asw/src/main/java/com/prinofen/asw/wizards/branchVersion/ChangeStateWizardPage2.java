/*
 * Builds the second page of the state-change wizard, which chooses the version number the service
 * will carry after the change and the changelog comment. In the development state the spinners
 * start at the next stable version the service reports and can be edited. In any other state they
 * start at the current version number and are disabled. resetRanges keeps the number at or above
 * the current version and accepts it when it equals the current version or the catalog has no
 * entry for it.
 */
package com.prinofen.asw.wizards.branchVersion;

import com.prinofen.asw.PrinofenServiceWorkbenchPlugin;
import com.prinofen.libasscl2.internal.Service;

import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Spinner;
import org.eclipse.swt.widgets.Text;

public class ChangeStateWizardPage2 extends WizardPage {

	private String currentVersion;
	/**
	 * Major, minor and build of the current version; resetRanges uses them as the lower bounds.
	 */
	private int[] minVersion;
	/**
	 * Starting spinner values; these differ from minVersion only in the development state.
	 */
	private int[] initialVersion;
	private String state;
	
	protected Composite wizardPage;

	protected Label currentVersionLabel;
	protected Label currentVersionText;
	
	protected Label newVersionLabel;
	protected Composite newVersionComposite;
	protected Spinner newVersionMajorSpinbox;
	protected Spinner newVersionMinorSpinbox;
	protected Spinner newVersionBuildSpinbox;
	protected Label newVersionHintLabel;

	protected Label commentLabel;
	protected Text commentText;
	
	public ChangeStateWizardPage2() {
		super(
				"Change Version",
				"Change Version",
				PrinofenServiceWorkbenchPlugin.imageDescriptorFromPlugin("com.prinofen.asw",
						"icons/wizard_empty.gif")
		);
	}

	public void createControl(Composite parent) {

		currentVersion = ((ChangeStateWizard)getWizard()).service.getVersion().toString();
		minVersion = ((ChangeStateWizard)getWizard()).service.getCurrentVersionNumber();
		state = ((ChangeStateWizard)getWizard()).service.getAttribute("state").toString();
		if (state.equals("development")) {
			// Only a service in development is offered a new version number, starting at the next
			// stable one.
			initialVersion = ((ChangeStateWizard)getWizard()).service.getNextStableVersionNumber();
		} else {
			// Reuses the current number, which resetRanges accepts through the equalsText check,
			// so a non-development change keeps its version.
			initialVersion = minVersion;
		}

		wizardPage = new Composite(parent, SWT.NONE);
		setControl(wizardPage);

		wizardPage.setLayout(new GridLayout(2, false));
		
		currentVersionLabel = new Label(wizardPage, SWT.NONE);
		currentVersionLabel.setText("Current Version:");
		
		currentVersionText = new Label(wizardPage, SWT.NONE);
		currentVersionText.setText(currentVersion);
		
		newVersionLabel = new Label(wizardPage, SWT.NONE);
		newVersionLabel.setText("New Version:");
		
		newVersionComposite = new Composite(wizardPage, SWT.NONE);
		newVersionComposite.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		// Four columns, so the three spinners and the hint share one row.
		newVersionComposite.setLayout(new GridLayout(4, false));
		
		newVersionMajorSpinbox = new Spinner(newVersionComposite, SWT.BORDER);
		// A spinner stops at 100 by default, which would cut a part such as build 101 down to 100.
		newVersionMajorSpinbox.setMaximum(Integer.MAX_VALUE);
		newVersionMajorSpinbox.setSelection(initialVersion[0]);
		newVersionMajorSpinbox.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				resetRanges();
			}
		});
				
		newVersionMinorSpinbox = new Spinner(newVersionComposite, SWT.BORDER);
		newVersionMinorSpinbox.setMaximum(Integer.MAX_VALUE);
		newVersionMinorSpinbox.setSelection(initialVersion[1]);
		newVersionMinorSpinbox.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				resetRanges();
			}
		});
		
		newVersionBuildSpinbox = new Spinner(newVersionComposite, SWT.BORDER);
		newVersionBuildSpinbox.setMaximum(Integer.MAX_VALUE);
		newVersionBuildSpinbox.setSelection(initialVersion[2]);
		newVersionBuildSpinbox.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				resetRanges();
			}
		});

		newVersionHintLabel = new Label(newVersionComposite, SWT.WRAP);
		newVersionHintLabel.setText("(Hint: Leave the Version Number the same as the current Version to avoid branching.)");
		newVersionHintLabel.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		
		commentLabel = new Label(wizardPage, SWT.NONE);
		commentLabel.setLayoutData(new GridData(GridData.VERTICAL_ALIGN_BEGINNING));
		commentLabel.setText("Comment:");

		commentText = new Text(wizardPage, SWT.BORDER | SWT.MULTI | SWT.WRAP);
		commentText.setLayoutData(new GridData(GridData.FILL_BOTH));
		// Prefills, for example, "Changed State from development to active".
		commentText.setText("Changed State from " + state + " to " + ChangeStateWizardPage1.getNextState(state));
				
		// The spinners are disabled only after their values have been set, and resetRanges below
		// still checks those values.
		if (!state.equals("development")) {
			newVersionMajorSpinbox.setEnabled(false);
			newVersionMinorSpinbox.setEnabled(false);
			newVersionBuildSpinbox.setEnabled(false);
		}

		// Runs once after every spinner exists, so the starting number is checked against the
		// catalog before the page is first shown.
		resetRanges();

		// Set after resetRanges, so it replaces the Finish prompt that resetRanges sets on
		// success.
		setDescription("Choose a Version Number for the new Branch and enter a comment for the Changelog.");
		setPageComplete(getErrorMessage() == null);
	}
	
	
	/**
	 * Produces a dotted string, so 1, 4 and 0 give "1.4.0"; this is both the value checked against
	 * the catalog and the one passed to the action.
	 */
	public String getBranchVersion() {
		return newVersionMajorSpinbox.getSelection() + "." + newVersionMinorSpinbox.getSelection() + "."  + newVersionBuildSpinbox.getSelection();
	}
	
	
	/**
	 * Applies the same part-by-part lower bound as the branch page. With minVersion {1, 2, 3}:
	 * major 1 and minor 2 set the build minimum to 3; minor 5 sets it to 0; major 2 sets both the
	 * minor and build minimums to 0.
	 */
	private void resetRanges() {
		newVersionMajorSpinbox.setMinimum(minVersion[0]);
		if (newVersionMajorSpinbox.getSelection() > minVersion[0]) {
			newVersionMinorSpinbox.setMinimum(0);
			newVersionBuildSpinbox.setMinimum(0);
		} else {
			newVersionMinorSpinbox.setMinimum(minVersion[1]);
			if (newVersionMinorSpinbox.getSelection() > minVersion[1]) {
				newVersionBuildSpinbox.setMinimum(0);
			} else {
				newVersionBuildSpinbox.setMinimum(minVersion[2]);				
			}
		}
		Service s = ((ChangeStateWizard)getWizard()).service;
		// Keeping the current number is accepted even though the catalog already lists it; any
		// other number must be absent from the catalog for this service's URI.
		if (s.getVersion().equalsText(this.getBranchVersion()) || s.getCatalog().getServiceVersion(s.getURI().toString(), this.getBranchVersion()) == null) {
			setPageComplete(true);
			setErrorMessage(null);
			setDescription("Press Finish to change the State for this Service");
		} else {
			// Finish stays blocked until a spinner change leads to an accepted number.
			setPageComplete(false);
			setErrorMessage("This Version already exists.");
		}
	}
	
}
