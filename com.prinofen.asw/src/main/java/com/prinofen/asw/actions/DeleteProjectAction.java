/*
 * Deletes a workspace project after the user confirms. run posts the confirmation dialog to the
 * display thread with syncExec, which blocks the caller until the dialog closes. Only on OK does
 * it pass the stored project to Core.deleteServiceProject.
 */
package com.prinofen.asw.actions;

import com.prinofen.asw.PrinofenServiceWorkbenchPlugin;
import com.prinofen.asw.core.Core;

import org.eclipse.core.resources.IProject;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.ui.PlatformUI;

/**
 * Delete a {@link ServiceProject}.
 */
public class DeleteProjectAction extends Action {
    private IProject project = null;

    /**
     * Create a new DeleteProjectAction.
     * @param project - The {@link IProject}.
     */
    public DeleteProjectAction(IProject project) {
        super();
        this.project = project;
        setText("Delete Service Project");
        setImageDescriptor(
                PrinofenServiceWorkbenchPlugin.imageDescriptorFromPlugin(
                        "com.prinofen.asw",
                        "icons/action_delete_service_project.gif"));
    }
    
    /* (non-Javadoc)
     * @see org.eclipse.jface.action.IAction#run()
     */
    public void run() {
        PlatformUI.getWorkbench().getDisplay().syncExec(new Runnable() {
            public void run() {
                // openConfirm returns true only for OK; cancelling or closing the dialog leaves
                // the project untouched.
                boolean delete = MessageDialog.openConfirm(PlatformUI.getWorkbench().getDisplay().getActiveShell(), "Delete Project", "Do you really want to delete the Project?");
                if (delete)
                    Core.deleteServiceProject(project);
            }
        });
    }
    
    /**
     * Set the {@link IProject}.
     * @param project - The Project.
     */
    public void setProject(IProject project) {
        // Lets one action instance be reused for another selection; run uses whatever project is
        // set at the moment it executes.
        this.project = project;
    }
}
