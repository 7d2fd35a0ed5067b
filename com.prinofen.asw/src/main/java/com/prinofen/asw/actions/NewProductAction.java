/*
 * Opens the wizard for creating a service product, seeding it with the structured selection last
 * set through setSelectedItem. The selection starts as null and is passed to the wizard's init
 * unchanged, so the wizard sees whatever the caller provided just before run.
 */
package com.prinofen.asw.actions;

import com.prinofen.asw.PrinofenServiceWorkbenchPlugin;
import com.prinofen.asw.wizards.newServiceProduct.NewServiceProductWizard;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.ui.PlatformUI;

/**
 * Open a new "New Service Product" Wizard.
 */
public class NewProductAction extends Action {
    /**
     * Package-visible and null until setSelectedItem is called; run forwards it without checking.
     */
    IStructuredSelection selectedItem;
    
    /**
     * Create a new Action.
     */
    public NewProductAction() {
        super();
        selectedItem = null;
        setText("Create new Service Product");
        setImageDescriptor(
                PrinofenServiceWorkbenchPlugin.imageDescriptorFromPlugin(
                        "com.prinofen.asw",
                        "icons/action_new_product.gif"));
    }

    /*
     * (non-Javadoc)
     * @see org.eclipse.jface.action.IAction#run()
     */
    public void run() {
        NewServiceProductWizard wizard = new NewServiceProductWizard();
        // The wizard is initialised with the workbench and selection before the dialog is built
        // around it.
        wizard.init(PlatformUI.getWorkbench(), selectedItem);
        WizardDialog wizardDialog = new WizardDialog(PlatformUI.getWorkbench().
                getDisplay().getActiveShell(), wizard);
        wizardDialog.open();
    }
    
    /**
     * Set the selected element.
     * @param selectedItem - An {@link IStructuredSelection}.
     */
    public void setSelectedItem(IStructuredSelection selectedItem) {
        this.selectedItem = selectedItem;
    }
}
