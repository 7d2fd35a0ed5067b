/*
 * Builds the input page for a new service component and decides when Finish is enabled. Any edit
 * to the name, parent, URI or filename field runs checkComplete. It requires all four fields, plus
 * a URI that java.net.URI can parse and that neither the component catalog nor the product catalog
 * already holds. The parent can only come from the selection passed to the constructor or from the
 * Browse dialog, while the URI and filename can be generated from the name.
 * NewServiceComponentWizard reads the text fields directly on Finish.
 */
package com.prinofen.asw.wizards.newServiceComponent;

import com.prinofen.asw.core.Core;
import com.prinofen.asw.toolbox.LayoutToolbox;
import com.prinofen.libasscl2.scs.ServiceComponent;
import com.prinofen.libasscl2.toolbox.NameBuilder;

import java.net.URI;
import java.net.URISyntaxException;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.wizard.WizardDialog;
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
import org.eclipse.ui.PlatformUI;

public class NewServiceComponentWizardPage1 extends WizardPage implements ModifyListener {

	protected Text nameText;

	protected Text uriText;
	protected Button generateURIButton;

	protected Text parentText;
	protected Button parentButton;

	protected Text filenameText;
	protected Button generateFilenameButton;


	/**
	 * Preselected parent. Null leaves the parent field empty until Browse is used.
	 */
	private ServiceComponent parentComponent = null;

	// CONSTRUCTOR
	public NewServiceComponentWizardPage1(String pageName) {
		super(pageName);
	}

	// CONSTRUCTOR
	public NewServiceComponentWizardPage1(String pageName, String title, ImageDescriptor titleImage, ServiceComponent parentComponent) {
		super(pageName, title, titleImage);
		this.parentComponent = parentComponent;
	}

	// CREATE CONTROL
	public void createControl(Composite parent) {
		Composite wizardPage = new Composite(parent, SWT.NONE);
		setControl(wizardPage);
		// Three columns: label, field and a button cell. The name row fills its third cell with an
		// empty label.
		wizardPage.setLayout(new GridLayout(3, false));

			Label nameLabel = new Label(wizardPage, SWT.NONE);
			nameLabel.setText("Name: ");

			nameText = new Text(wizardPage, SWT.BORDER);
			nameText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
			nameText.addFocusListener(new FocusAdapter() {
				public void focusLost(FocusEvent e) {
					checkAutofill();
					checkComplete();
				}
			});
			nameText.addModifyListener(this);

			new Label(wizardPage, SWT.NONE); //Filler

			Label parentLabel = new Label(wizardPage, SWT.NONE);
			parentLabel.setText("Parent: ");

			parentText = new Text(wizardPage, SWT.BORDER);
			// Read-only, so the parent is only set by code. Its modify listener still re-runs the
			// check after each change.
			parentText.setEditable(false);
			parentText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
			parentText.addModifyListener(this);

			if (parentComponent != null) {
				parentText.setText(parentComponent.getURI().toString());
			}

			parentButton = new Button(wizardPage, SWT.PUSH);
			parentButton.setText("Browse");
			parentButton.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_FILL));
			parentButton.addSelectionListener(new SelectionAdapter() {
				public void widgetSelected(SelectionEvent e) {
					SelectParentForNewComponentWizard wizard = new SelectParentForNewComponentWizard();
					wizard.init(Core.getServiceProject().getComponentCatalog());

					// The dialog blocks until it closes. If it reports no selected service, the
					// earlier parent is kept, and the check runs either way.
					WizardDialog wizardDialog = new WizardDialog(
						PlatformUI.getWorkbench().getDisplay().getActiveShell(),
						wizard
					);
					wizardDialog.open();

					if (wizard.getSelectedService() != null) {
						parentText.setText(wizard.getSelectedService().getURI().toString());
					}
					checkComplete();
				}
			});

			Label uriLabel = new Label(wizardPage, SWT.NONE);
			uriLabel.setText("URI: ");

			uriText = new Text(wizardPage, SWT.BORDER);
			uriText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
			uriText.addModifyListener(this);

			generateURIButton = new Button(wizardPage, SWT.PUSH);
			generateURIButton.setText("Generate");
			generateURIButton.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_FILL));
			generateURIButton.addSelectionListener(new SelectionAdapter() {
				public void widgetSelected(SelectionEvent e) {
					uriText.setText(_generateURI());
				}
			});

			Label filenameLabel = new Label(wizardPage, SWT.NONE);
			filenameLabel.setText("Filename: ");

			// A nested three-column grid places the fixed repository prefix and the ".scs" suffix
			// on either side of the filename field.
			Composite filenameComposite = new Composite(wizardPage, SWT.NONE);
			filenameComposite.setLayout(new GridLayout(3, false));
			filenameComposite.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

				Label repositoryLabel = new Label(filenameComposite, SWT.NONE);
				repositoryLabel.setText(Core.getServiceProject().getWorkingRepository().getURL() + "/scs/");

				filenameText = new Text(filenameComposite, SWT.BORDER);
				filenameText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
				filenameText.addModifyListener(this);

				Label filenameExtension = new Label(filenameComposite, SWT.NONE);
				filenameExtension.setText(".scs");

			generateFilenameButton = new Button(wizardPage, SWT.PUSH);
			generateFilenameButton.setText("Generate");
				generateFilenameButton.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_FILL));
				generateFilenameButton.addSelectionListener(new SelectionAdapter() {
					public void widgetSelected(SelectionEvent e) {
						// Example: the filename becomes cleanUp(name) followed by "_0.1.0", and
						// performFinish then adds the repository prefix and ".scs".
						filenameText.setText(_generateFilename() + "_0.1.0");
					}
				});


			// Spans all three columns below the inputs.
			Label warningLabel = new Label(wizardPage, SWT.WRAP);
				warningLabel.setLayoutData(
					LayoutToolbox.newGridData(GridData.FILL_HORIZONTAL, 3)
				);
			warningLabel.setText("Warning: URI and Filename cannot be changed after the Service Component is created.");

			setDescription("Please fill in the Name, Parent, URI and Filename for the new Service Component.");
			setPageComplete(false);
			nameText.setFocus();
	}


	public void modifyText(ModifyEvent e) {
		checkComplete();
	}


	/**
	 * Checks stop at the first failure. The filename is checked last, so an invalid or duplicate
	 * URI is reported even while the filename is still empty. Empty fields only restore the
	 * prompt, without an error message.
	 */
	private void checkComplete() {
		setErrorMessage(null);

 			if(nameText.getText().equals("")) {
 				setPageComplete(false);
				setDescription("Please fill in the Name, Parent, URI and Filename for the new Service Component.");
 				return;

 			}else if (parentText.getText().equals("")) {
 				setPageComplete(false);
				setDescription("Please fill in the Name, Parent, URI and Filename for the new Service Component.");
				return;

 			}else if (uriText.getText().equals("")) {
 				setPageComplete(false);
				setDescription("Please fill in the Name, Parent, URI and Filename for the new Service Component.");
				return;

 			}else if(!_checkValidURI(uriText.getText())) {
 				setPageComplete(false);
 				setErrorMessage("This is not a valid URI");
				return;

			}else if ((Core.getServiceProject().getComponentCatalog().getService(uriText.getText()) != null) ||
						 (Core.getServiceProject().getProductCatalog().getService(uriText.getText()) != null)) {
				setPageComplete(false);
 				setErrorMessage("This URI already exists");
				return;

			} else {
				if (filenameText.getText().equals("")) {
	 				setPageComplete(false);
					setDescription("Please fill in the Name, Parent, URI and Filename for the new Service Component.");
					return;
				}
				setDescription("Press \"Finish\" to create the new Service Component");
 				setPageComplete(true);
				return;
			}
		}



	/**
	 * Runs when the name field loses focus. With a non-empty name it fills only the empty URI and
	 * filename fields, so typed values are not overwritten.
	 */
	private void checkAutofill() {
		if (!nameText.getText().equals("")) {
			if(uriText.getText().equals("")) {
				uriText.setText(_generateURI());
			}
			if(filenameText.getText().equals("")) {
				filenameText.setText(_generateFilename() + "_0.1.0");
			}
		}
	}


	/**
	 * Accepts any string the java.net.URI constructor parses, relative ones included: "abc"
	 * passes, while "a b" fails because of the space.
	 */
	private boolean _checkValidURI(String uriString){
		try {
			new URI(uriString);
			return true;
		} catch (URISyntaxException e) {
			return false;
		}
	}


	/**
	 * Shares its last segment with the generated filename but has no version suffix: prefix + "/"
	 * + cleanUp(name).
	 */
	private String _generateURI() {
		return Core.getServiceProject().getDefaultComponentURIPrefix() + "/" + _generateFilename();
	}


	private String _generateFilename() {
		return NameBuilder.cleanUp(nameText.getText());
	}
}
