/*
 * Builds the wizard page that collects name, URI, clone source, category and filename for a new
 * service product, and decides when Finish is enabled. Every text field runs checkComplete on each
 * edit. Leaving the name field also runs checkAutofill, which derives the URI and filename from
 * the cleaned-up name. The widgets are protected fields that the owning wizard reads when
 * finishing, so createControl must run before finish. Two Generate buttons and a Browse button
 * fill fields on request; Browse opens a nested selection wizard over the product catalog.
 */
package com.prinofen.asw.wizards.newServiceProduct;

import com.prinofen.asw.core.Core;
import com.prinofen.asw.toolbox.LayoutToolbox;
import com.prinofen.libasscl2.sps.ServiceProduct;
import com.prinofen.libasscl2.toolbox.NameBuilder;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.Collections;
import java.util.List;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.viewers.IStructuredSelection;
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
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.PlatformUI;

public class NewServiceProductWizardPage1 extends WizardPage {
    
    /**
     * These widgets are created in createControl and stay null until then.
     */
    protected Text nameText;
	protected Text uriText;
	protected Text cloneFromText;
	protected Combo categoryCombo;
    protected Text filenameText;
    protected IStructuredSelection selectedItem;
    /**
     * Only enables the clone-source preset branch in createControl.
     */
    protected boolean clone;

    /**
     * Constructor for NewServiceProductWizardPage1.
     * @param pageName
     * 
     */
    public NewServiceProductWizardPage1(String pageName, String title, ImageDescriptor titleImage, IStructuredSelection selectedItem, boolean clone) {
        super(pageName, title, titleImage);
        this.selectedItem = selectedItem;
        this.clone = clone;
    }

    /* (non-Javadoc)
     * @see org.eclipse.jface.dialogs.IDialogPage#createControl(org.eclipse.swt.widgets.Composite)
     */
    public void createControl(Composite parent) {
        Composite wizardPage = new Composite(parent, SWT.NONE);
        setControl(wizardPage);
        // Each row uses three columns: label, field, then a button or an empty filler label.
        wizardPage.setLayout(new GridLayout(3, false));
        
        Label nameLabel = new Label(wizardPage, SWT.NONE);
        nameLabel.setText("Name: ");
        
        nameText = new Text(wizardPage, SWT.BORDER);
        nameText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        nameText.addModifyListener(new NewServiceProductWizardModifyAdapter());
        // Autofill runs before the completeness check. Its setText calls also fire the modify
        // listener, so the check runs again on the filled values.
        nameText.addFocusListener(new FocusAdapter(){
        	public void focusLost(FocusEvent e) {
        		checkAutofill();
        		checkComplete();
        	}
        });
		
		new Label(wizardPage, SWT.NONE);
		
		Label uriLabel = new Label(wizardPage, SWT.NONE);
		uriLabel.setText("URI: ");
		
		uriText = new Text(wizardPage, SWT.BORDER);
		uriText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		uriText.addModifyListener(new NewServiceProductWizardModifyAdapter());
		
		Button generateURIButton = new Button(wizardPage, SWT.PUSH);
		generateURIButton.setText("Generate");
		generateURIButton.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_FILL));
		generateURIButton.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				uriText.setText(generateURI());
			}
		});
		
		Label cloneFromLabel = new Label(wizardPage, SWT.NONE);
		cloneFromLabel.setText("Clone From:");
		
		cloneFromText = new Text(wizardPage, SWT.BORDER);
		cloneFromText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		cloneFromText.addModifyListener(new NewServiceProductWizardModifyAdapter());
		
		Button browseCloneFromButton = new Button(wizardPage, SWT.PUSH);
		browseCloneFromButton.setText("Browse");
		browseCloneFromButton.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_FILL));
		browseCloneFromButton.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				SelectCloneSourceServiceProduct wizard = new SelectCloneSourceServiceProduct();
				wizard.init(Core.getServiceProject().getProductCatalog());
				// open() blocks until the nested dialog closes, so the selection is read
				// afterward. The field changes only when a service was actually chosen.
				new WizardDialog(PlatformUI.getWorkbench().getDisplay().getActiveShell(), wizard).open();
				if(wizard.getSelectedService() != null) {
					cloneFromText.setText(wizard.getSelectedService().getURI().toString());
				}
			}
		});

		Label categoryLabel = new Label(wizardPage, SWT.NONE);
		categoryLabel.setText("Category: ");
		
		categoryCombo = new Combo(wizardPage, SWT.NONE);
		categoryCombo.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		List<String> categoriesList = Core.getServiceProject().getProductCatalog().getCategories();
		// Collections.sort reorders the returned list in place, so the combo shows categories
		// alphabetically.
		Collections.sort(categoriesList);
		String[] categories = new String[categoriesList.size()];
		categoriesList.toArray(categories);
		categoryCombo.setItems(categories);
		
		new Label(wizardPage, SWT.NONE);
		
        Label filenameLabel = new Label(wizardPage, SWT.NONE);
        filenameLabel.setText("Filename: ");
        
        // A nested three-column grid shows the fixed repository prefix and the ".sps" suffix on
        // either side of the editable part, so the user sees the full path that finish will build.
        Composite filenameComposite = new Composite(wizardPage, SWT.NONE);
        filenameComposite.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        
		filenameComposite.setLayout(new GridLayout(3, false));
		Label filenameRepository = new Label(filenameComposite, SWT.NONE);
		filenameRepository.setText(Core.getServiceProject().getWorkingRepository().getURL() + "/sps/");
		
		filenameText = new Text(filenameComposite, SWT.BORDER);
		filenameText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		filenameText.addModifyListener(new NewServiceProductWizardModifyAdapter());
		
		Label filenameExtension = new Label(filenameComposite, SWT.NONE);
		filenameExtension.setText(".sps");
		
		Button generateFilenameButton = new Button(wizardPage, SWT.PUSH);
		generateFilenameButton.setText("Generate");
		generateFilenameButton.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_FILL));
		generateFilenameButton.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				// Appends the same "_0.1.0" suffix that checkAutofill uses, so both routes produce
				// identical filenames.
				filenameText.setText(generateFilename() + "_0.1.0");
			}
		});
		
		Label warningLabel = new Label(wizardPage, SWT.WRAP);
		warningLabel.setLayoutData(LayoutToolbox.newGridData(GridData.FILL_HORIZONTAL, 3));
		warningLabel.setText("Warning: URI and Filename cannot be changed after the Service Product is created.");
		
		{ // preset
			// An empty selection yields a null first element, which fails instanceof, so no preset
			// is applied.
			if(selectedItem.getFirstElement() instanceof String) { // the category
				categoryCombo.setText((String)selectedItem.getFirstElement());
			} else if(selectedItem instanceof ServiceProduct && clone) { // the clone source
				ServiceProduct source = (ServiceProduct)selectedItem;
				cloneFromText.setText(source.getURI().toString());
				categoryCombo.setText(source.getSPS().getSemantics().getCategory().getText());
			}
		}
		
        setDescription("Please fill in the Name, URI and Filename for the new Service Product.");
        // Finish stays disabled until checkComplete passes every test.
        setPageComplete(false);
        nameText.setFocus();
    }

    /**
     * Tests run in a fixed order and stop at the first failure. Empty required fields only reset
     * the description, while a malformed or already used URI sets an error message. The error is
     * cleared first so that a fixed field removes the stale message.
     */
    private void checkComplete() {
        setErrorMessage(null);
        if(nameText.getText().equals("")) {
			setPageComplete(false);
			setDescription("Please fill in the Name, URI and Filename for the new Service Product.");
            return;
        }
		if(uriText.getText().equals("")) {
			setPageComplete(false);
			setDescription("Please fill in the Name, URI and Filename for the new Service Product.");
            return;
        }
		if(!_checkValidURI(uriText.getText())) {
		    setPageComplete(false);
			setErrorMessage("This is not a valid URI");
		    return;
		}
		// A URI counts as taken if either the product catalog or the component catalog already
		// holds a service under it.
		if(
				Core.getServiceProject().getProductCatalog().getService(uriText.getText()) != null ||
				Core.getServiceProject().getComponentCatalog().getService(uriText.getText()) != null
		) {
		    setPageComplete(false);
			setErrorMessage("This URI already exists");
		    return;
		}
		if(filenameText.getText().equals("")) {
			setPageComplete(false);
			setDescription("Please fill in the Name, URI and Filename for the new Service Product.");
			return;
        }
		setDescription("Press \"Finish\" to create the new Service Product");
		setPageComplete(true);
    }
    
    /**
     * Fills only fields that are still empty, so user edits are never overwritten. With an empty
     * name nothing is generated.
     */
    private void checkAutofill() {
    	if(!nameText.getText().equals("")) {
    		if(uriText.getText().equals(""))
    			uriText.setText(generateURI());
    		if(filenameText.getText().equals(""))
    			filenameText.setText(generateFilename() + "_0.1.0");
    	}
    }
    
    /**
     * java.net.URI also accepts relative references, so a single word passes this test. Only
     * syntax errors such as spaces or illegal characters fail it.
     */
    private boolean _checkValidURI(String uriString) {
    	try {
    		new URI(uriString);
    		return true;
    	} catch (URISyntaxException e) {
    		return false;
    	}
    }
    
    /**
     * Joins the project's default product prefix with "/" and the cleaned name, so the URI and the
     * filename stem always match.
     */
    private String generateURI() {
    	return Core.getServiceProject().getDefaultProductURIPrefix() + "/" + generateFilename();
    }
    
    private String generateFilename() {
    	return NameBuilder.cleanUp(nameText.getText());
    }
    
    private class NewServiceProductWizardModifyAdapter implements ModifyListener {

        public void modifyText(ModifyEvent e) {
            checkComplete();
        }
    }
}
