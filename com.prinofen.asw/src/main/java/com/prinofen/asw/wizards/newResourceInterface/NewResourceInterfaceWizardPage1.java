/*
 * Builds the single input page of the resource-interface wizard and decides when Finish is
 * enabled. Every edit of the name or ID field runs checkComplete, which requires both fields to be
 * non-empty and the ID to be unused in the service held by the owning NewResourceInterfaceWizard.
 * Leaving the name field, or pressing Generate, derives the ID from the name through
 * NameBuilder.cleanUp. The wizard reads the three text fields directly when it finishes.
 */
package com.prinofen.asw.wizards.newResourceInterface;

import com.prinofen.asw.PrinofenServiceWorkbenchPlugin;
import com.prinofen.asw.toolbox.LayoutToolbox;
import com.prinofen.libasscl2.shared.Resources;
import com.prinofen.libasscl2.toolbox.NameBuilder;

import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.FocusAdapter;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

public class NewResourceInterfaceWizardPage1 extends WizardPage  implements ModifyListener{

	protected Composite wizardPage;

	protected Label nameLabel;
	protected Text nameText;

	protected Label idLabel;
	protected Text idText;
	protected Button generateIdButton;

	protected Label descriptionLabel;
	protected Text descriptionText;


	public NewResourceInterfaceWizardPage1() {
		super(
			"New Resource Interface",
			"New Resource Interface",
			PrinofenServiceWorkbenchPlugin.imageDescriptorFromPlugin("com.prinofen.asw", "icons/wizard_empty.gif")
		);
	}


	public void createControl(Composite parent) {
		wizardPage = new Composite(parent, SWT.NONE);
		setControl(wizardPage);
		// Three columns: label, field, and a third cell that only the ID row fills with its
		// Generate button, so the name and description fields span two columns.
		wizardPage.setLayout(new GridLayout(3, false));

			nameLabel = new Label(wizardPage, SWT.NONE);
			nameLabel.setText("Name:");

			nameText = new Text(wizardPage, SWT.BORDER|SWT.SINGLE);
			nameText.setLayoutData(
				LayoutToolbox.newGridData(GridData.FILL_HORIZONTAL, 2)
			);
			nameText.addFocusListener(new FocusAdapter() {
				public void focusLost(FocusEvent e) {
					// Autofill runs before the check so that the check sees a generated ID.
					// Autofill only fills an empty ID, so a typed ID is kept.
					checkAutofill();
					checkComplete();
				}
			});
			nameText.addModifyListener(this);


			idLabel = new Label(wizardPage, SWT.NONE);
			idLabel.setText("ID:");

			idText = new Text(wizardPage, SWT.BORDER|SWT.SINGLE);
			idText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
			idText.addModifyListener(this);

			generateIdButton = new Button(wizardPage, SWT.PUSH);
			generateIdButton.setText("Generate");
				generateIdButton.addSelectionListener(new SelectionAdapter() {
						public void widgetSelected(SelectionEvent e) {
							idText.setText(generateID());
					}
				});


			descriptionLabel = new Label(wizardPage, SWT.NONE);
				descriptionLabel.setText("Description:");
				descriptionLabel.setLayoutData(new GridData(GridData.VERTICAL_ALIGN_BEGINNING));

			descriptionText = new Text(wizardPage, SWT.BORDER|SWT.MULTI|SWT.WRAP);
			descriptionText.setLayoutData(
				LayoutToolbox.newGridData(GridData.FILL_BOTH, 2)
			);


			setDescription("Please fill in the Name and ID for the new Resource Interface.");
			// Finish stays disabled until checkComplete accepts both fields.
			setPageComplete(false);
	}


	public void dispose() {
		super.dispose();
		nameLabel.dispose();
		nameText.dispose();

		idLabel.dispose();
		idText.dispose();
		generateIdButton.dispose();

		descriptionLabel.dispose();
		descriptionText.dispose();
	}


	public void modifyText(ModifyEvent e) {
		checkComplete();
	}

	/**
	 * Checks run in order and stop at the first failure. Only an ID that is already in use raises
	 * an error message, while empty fields just restore the prompt.
	 */
	private void checkComplete() {
			setErrorMessage(null);

 			if(nameText.getText().equals("")) {
 				setPageComplete(false);
				setErrorMessage(null);
 				setDescription("Please fill in the Name and ID for the new Resource Interface.");
 				return;
 			}else if (idText.getText().equals("")) {
 				setPageComplete(false);
				setErrorMessage(null);
 				setDescription("Please fill in the Name and ID for the new Resource Interface.");
				return;
 			}else if (((Resources)((NewResourceInterfaceWizard)getWizard()).service.getAttribute("resources")).getResourceInterface(idText.getText()) != null){
				setPageComplete(false);
 				setErrorMessage("This Resource Interface ID already exists in the Service.");
				return;
			}else {
				setErrorMessage(null);
				setDescription("Press \"Finish\" to create the new Resource Interface");
 				setPageComplete(true);
				return;
			}
		}


	private void checkAutofill() {
		if (idText.getText().equals("")) {
			idText.setText(generateID());
		}
	}


	private String generateID() {
		return NameBuilder.cleanUp(nameText.getText());
	}
}
