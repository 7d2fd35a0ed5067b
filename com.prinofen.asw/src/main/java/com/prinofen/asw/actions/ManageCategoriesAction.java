/*
 * Opens the category-renaming wizard for a product catalog. The catalog given to the constructor
 * or to setCatalog is handed to the wizard's init before the dialog is created, and the dialog is
 * parented on the display's active shell.
 */
package com.prinofen.asw.actions;

import com.prinofen.asw.PrinofenServiceWorkbenchPlugin;
import com.prinofen.asw.wizards.manageCategories.ManageCategoriesWizard;
import com.prinofen.libasscl2.sps.ServiceProductCatalog;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.ui.PlatformUI;

/**
 * Rename categories.
 */
public class ManageCategoriesAction extends Action {
    private ServiceProductCatalog catalog = null;
    
    /**
     * Create a new Action.
     * @param catalog - The {@link ServiceProductCatalog}.
     */
    public ManageCategoriesAction(ServiceProductCatalog catalog) {
        super();
        this.catalog = catalog;
        setText("Rename Categories");
        setToolTipText("Rename Categories");
        setImageDescriptor(
                PrinofenServiceWorkbenchPlugin.imageDescriptorFromPlugin(
                        "com.prinofen.asw",
                        "icons/action_manage_categories.gif"));
    }

    /*
     * (non-Javadoc)
     * @see org.eclipse.jface.action.IAction#run()
     */
    public void run() {
        ManageCategoriesWizard wizard = new ManageCategoriesWizard();
        // Passes the current catalog before the dialog exists; a later setCatalog call does not
        // reach a wizard that is already open.
        wizard.init(catalog);
        WizardDialog dialog = new WizardDialog(PlatformUI.getWorkbench().getDisplay().getActiveShell(), wizard);
        // Opens the wizard dialog; run returns once the dialog has been closed.
        dialog.open();
    }
    
    /**
     * Set this actions Catalog.
     * @param catalog
     */
    public void setCatalog(ServiceProductCatalog catalog) {
        this.catalog = catalog;
    }
}
