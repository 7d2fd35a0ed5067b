package com.prinofen.asw.actions;

import com.prinofen.asw.PrinofenServiceWorkbenchPlugin;
import com.prinofen.asw.wizards.newServiceProject.ManageServiceProjectWizard;

import org.eclipse.core.resources.IProject;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.ui.PlatformUI;

/**
 * Open the "Manage Service Project" Wizard for a project.
 */
public class ManageProjectAction extends Action {
    private IProject project = null;

    /**
     * Create a new ManageProjectAction.
     * @param project - The {@link IProject}.
     */
    public ManageProjectAction(IProject project) {
        super();
        this.project = project;
        setText("Manage Service Project");
        setImageDescriptor(
                PrinofenServiceWorkbenchPlugin.imageDescriptorFromPlugin(
                        "com.prinofen.asw",
                        "icons/action_manage_project.gif"));
    }

    /*
     * (non-Javadoc)
     * @see org.eclipse.jface.action.IAction#run()
     */
    public void run() {
        ManageServiceProjectWizard wizard = new ManageServiceProjectWizard();
        // The wizard reads the project as the first element of the selection.
        wizard.init(PlatformUI.getWorkbench(), new StructuredSelection(project));
        WizardDialog wizardDialog = new WizardDialog(PlatformUI.getWorkbench().
                getDisplay().getActiveShell(), wizard);
        wizardDialog.open();
    }

    /**
     * Set the {@link IProject}.
     * @param project - The Project.
     */
    public void setProject(IProject project) {
        this.project = project;
    }
}
