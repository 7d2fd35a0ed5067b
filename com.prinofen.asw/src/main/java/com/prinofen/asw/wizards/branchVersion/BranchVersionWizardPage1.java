/*
 * Builds the only page of the branch wizard: it shows the service's current version, three
 * spinners for the new major.minor.build number, a changelog comment and a Delete Ancestor
 * checkbox. The spinners start at the next development version the service reports. Every spinner
 * change runs resetRanges, which raises the spinner minimums so the number cannot fall below that
 * version, then looks the number up in the service's catalog and blocks Finish if it is already
 * there. The wizard reads the spinners, comment and checkbox directly when Finish is pressed.
 */
package com.prinofen.asw.wizards.branchVersion;

import com.prinofen.asw.PrinofenServiceWorkbenchPlugin;
import com.prinofen.libasscl2.internal.Service;
import com.prinofen.libasscl2.shared.State;

import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Spinner;
import org.eclipse.swt.widgets.Text;

public class BranchVersionWizardPage1 extends WizardPage {

	private String currentVersion;
	/**
	 * Holds the major, minor and build parts of the next development version; it gives both the
	 * initial spinner values and the lower bounds in resetRanges.
	 */
	private int[] minVersion;

	protected Composite wizardPage;
	
	protected Label currentVersionLabel;
	protected Label currentVersionText;
	
	protected Label newVersionLabel;
	protected Composite newVersionComposite;
	protected Spinner newVersionMajorSpinbox;
	protected Spinner newVersionMinorSpinbox;
	protected Spinner newVersionBuildSpinbox;
	
	protected Label commentLabel;
	protected Text commentText;
	
	protected Button deleteAncestorButton;
		
	public BranchVersionWizardPage1() {
		super(
				"Branch Version",
				"Branch Version",
				PrinofenServiceWorkbenchPlugin.imageDescriptorFromPlugin("com.prinofen.asw",
						"icons/wizard_empty.gif")
		);
	}

	public void createControl(Composite parent) {

		// Reads the service from the owning wizard, so BranchVersionWizard.init must already have
		// run.
		currentVersion = ((BranchVersionWizard)getWizard()).service.getVersion().toString();
		minVersion = ((BranchVersionWizard)getWizard()).service.getNextDevelopmentVersionNumber();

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
		newVersionComposite.setLayout(new GridLayout(3, false));
		
		newVersionMajorSpinbox = new Spinner(newVersionComposite, SWT.BORDER);
		// A spinner stops at 100 by default, which would cut a part such as build 101 down to 100.
		newVersionMajorSpinbox.setMaximum(Integer.MAX_VALUE);
		newVersionMajorSpinbox.setSelection(minVersion[0]);
		newVersionMajorSpinbox.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				resetRanges();
			}
		});
				
		newVersionMinorSpinbox = new Spinner(newVersionComposite, SWT.BORDER);
		newVersionMinorSpinbox.setMaximum(Integer.MAX_VALUE);
		newVersionMinorSpinbox.setSelection(minVersion[1]);
		newVersionMinorSpinbox.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				resetRanges();
			}
		});
		
		newVersionBuildSpinbox = new Spinner(newVersionComposite, SWT.BORDER);
		newVersionBuildSpinbox.setMaximum(Integer.MAX_VALUE);
		newVersionBuildSpinbox.setSelection(minVersion[2]);
		newVersionBuildSpinbox.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				resetRanges();
			}
		});
		
		commentLabel = new Label(wizardPage, SWT.NONE);
		commentLabel.setLayoutData(new GridData(GridData.VERTICAL_ALIGN_BEGINNING));
		commentLabel.setText("Comment:");

		commentText = new Text(wizardPage, SWT.BORDER | SWT.MULTI | SWT.WRAP);
		commentText.setLayoutData(new GridData(GridData.FILL_BOTH));
		commentText.setText("Branched from Version " + currentVersion);
		
		// Empty cell that fills the first column of the two-column grid, so the checkbox lines up
		// under the comment field.
		new Label(wizardPage, SWT.NONE);
		
		deleteAncestorButton = new Button(wizardPage, SWT.CHECK);
		deleteAncestorButton.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		deleteAncestorButton.setText("Delete Ancestor");
		// Delete Ancestor can be chosen only while the state attribute is DEVELOPMENT.
		if (!((State)((BranchVersionWizard)getWizard()).service.getAttribute("state")).equalsValue(State.DEVELOPMENT)) {
			deleteAncestorButton.setEnabled(false);
		}

		// Runs once after all three spinners exist, so the minimums and the catalog check also
		// apply to the starting selection.
		resetRanges();

		// Set after resetRanges, so this prompt replaces the Finish prompt that resetRanges sets
		// on success.
		setDescription("Choose a Version Number for the new Branch and enter a comment for the Changelog.");
		// The error message is null only when resetRanges found no catalog entry for the starting
		// version.
		setPageComplete(getErrorMessage() == null);
	}
	
	
	/**
	 * Joins the three selections with dots, so 2, 0 and 5 give "2.0.5"; resetRanges looks up this
	 * string in the catalog and the wizard passes it to the action.
	 */
	public String getBranchVersion() {
		return newVersionMajorSpinbox.getSelection() + "." + newVersionMinorSpinbox.getSelection() + "."  + newVersionBuildSpinbox.getSelection();
	}
	
	
	/**
	 * Keeps the chosen number at or above minVersion, comparing part by part. With minVersion {1,
	 * 3, 2}: major 2 sets the minor and build minimums to 0; major 1 with minor 4 sets the minor
	 * minimum to 3 and the build minimum to 0; major 1 with minor 3 sets the build minimum to 2.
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
		Service s = ((BranchVersionWizard)getWizard()).service;
		// A null result means the catalog has no version of this service's URI with that number,
		// so the branch may be created.
		if (s.getCatalog().getServiceVersion(s.getURI().toString(), this.getBranchVersion()) == null) {
			setPageComplete(true);
			setErrorMessage(null);
			setDescription("Press Finish to branch this Service");
		} else {
			// The page stays incomplete until a spinner change leads to a number the catalog does
			// not hold.
			setPageComplete(false);
			setErrorMessage("This Version already exists.");
		}
	}
	
}
