/*
 * Creates a service product from the values entered on a single wizard page and registers it as a
 * workbench "new" wizard. init builds and adds the page. performFinish reads the page's widgets
 * directly. It either creates an empty service or clones an existing one, then sets the name and
 * category, refreshes and focuses the catalog view, logs the creation and opens an editor on the
 * result.
 */
package com.prinofen.asw.wizards.newServiceProduct;

import com.prinofen.asw.PrinofenServiceWorkbenchPlugin;
import com.prinofen.asw.actions.OpenEditorAction;
import com.prinofen.asw.core.Core;
import com.prinofen.libasscl2.exceptions.AttributeChangeException;
import com.prinofen.libasscl2.sps.ServiceProduct;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.ui.INewWizard;
import org.eclipse.ui.IWorkbench;

public class NewServiceProductWizard extends Wizard implements INewWizard {
    
    /**
     * Built in init, so it is null until the workbench calls init; performFinish depends on that
     * call having happened first.
     */
    private NewServiceProductWizardPage1 page1;

    public NewServiceProductWizard() {
        super();
    }

    /* (non-Javadoc)
     * @see org.eclipse.jface.wizard.Wizard#performFinish()
     */
    public boolean performFinish() {
    	ServiceProduct producedService;
    	// An empty clone-source field means a fresh service is created. Any other text is passed
    	// as the source URI string exactly as typed.
    	if(page1.cloneFromText.getText().equals("")) {
	    	// The storage location is the working repository URL plus "/sps/", the filename field
	    	// and ".sps". For a filename of "foo_0.1.0" this gives <repo>/sps/foo_0.1.0.sps, the
	    	// same path the page shows around the field.
	    	producedService =
	    		Core.getServiceProject().getProductCatalog().newService(
	    				Core.getServiceProject().getWorkingRepository(),
	    				page1.uriText.getText(),
	    				Core.getServiceProject().getWorkingRepository().getURL() + "/sps/" + page1.filenameText.getText() + ".sps"
	    		);
    	}
    	else { // clone...
	    	producedService =
	    		Core.getServiceProject().getProductCatalog().cloneService(
	    				page1.cloneFromText.getText(),
	    				Core.getServiceProject().getWorkingRepository(),
	    				page1.uriText.getText(),
	    				Core.getServiceProject().getWorkingRepository().getURL() + "/sps/" + page1.filenameText.getText() + ".sps"
	    		);
    	}
		// A failure to set the name or category is logged and does not abort. The product still
		// exists, and finish still returns true.
		try {
			producedService.getSPS().getDescription().getName().setText(page1.nameText.getText());
			producedService.getSPS().getSemantics().getCategory().setText(page1.categoryCombo.getText());
		} catch (AttributeChangeException x) {
			Core.log(IStatus.ERROR, x.getMessage(), x, true);
		}
		Core.getViewerHandler().fireProductCatalogRefresh();
		Core.getViewerHandler().fireProductCatalogSetFocus(producedService);
		Core.log(
				IStatus.INFO,
				"Created new Service Product: " + page1.nameText.getText(),
				null,
				false
		);
		// Returning true lets the dialog close after the editor has been opened.
		new OpenEditorAction(producedService).run();
		return true;
    }

    /* (non-Javadoc)
     * @see org.eclipse.ui.IWorkbenchWizard#init(org.eclipse.ui.IWorkbench, org.eclipse.jface.viewers.IStructuredSelection)
     */
    public void init(IWorkbench workbench, IStructuredSelection selection) {
    	// The clone flag is always false here, so the page's preset can only fill the category
    	// from a selected String, never a clone source.
    	page1 = new NewServiceProductWizardPage1(
    			"New Service Product",
    			"New Service Product",
    			PrinofenServiceWorkbenchPlugin.imageDescriptorFromPlugin("com.prinofen.asw", "icons/wizard_empty.gif"),
    			selection,
    			false);
        addPage(page1);
    }
}
