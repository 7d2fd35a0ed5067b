/*
 * Opens the wizard for creating a service project, parented on the active shell. No selection is
 * kept, so the wizard is always initialised with a null selection.
 */
package com.prinofen.asw.actions;

import com.prinofen.asw.PrinofenServiceWorkbenchPlugin;
import com.prinofen.asw.wizards.newServiceProject.NewServiceProjectWizard;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.ui.PlatformUI;

/**
 * Open a new "New Service Project" Wizard.
 */
public class NewProjectAction extends Action {
    
    /**
     * Create a new Action.
     */
    public NewProjectAction() {
        super();
        setText("Create new Service Project");
        setImageDescriptor(
                PrinofenServiceWorkbenchPlugin.imageDescriptorFromPlugin(
                        "com.prinofen.asw",
                        "icons/action_new_project.gif"));
    }

    /*
     * (non-Javadoc)
     * @see org.eclipse.jface.action.IAction#run()
     */
    public void run() {
        NewServiceProjectWizard wizard = new NewServiceProjectWizard();
        // The null selection means the wizard starts without any preselected element.
        wizard.init(PlatformUI.getWorkbench(), null);
        WizardDialog wizardDialog = new WizardDialog(PlatformUI.getWorkbench().
                getDisplay().getActiveShell(), wizard);
        wizardDialog.open();
    }
}
