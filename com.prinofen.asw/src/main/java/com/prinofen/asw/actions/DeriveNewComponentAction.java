package com.prinofen.asw.actions;

import com.prinofen.asw.PrinofenServiceWorkbenchPlugin;
import com.prinofen.asw.wizards.newServiceComponent.NewServiceComponentWizard;
import com.prinofen.libasscl2.scs.ServiceComponent;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.ui.PlatformUI;

/**
 * Derive a new component of the given component.
 */
public class DeriveNewComponentAction extends Action {
    private ServiceComponent component = null;
    
    /**
     * Create a new DeriveNewComponentAction.
     * @param component - The parent component to derive from.
     */
    public DeriveNewComponentAction(ServiceComponent component) {
        super();
        this.component = component;
        setText("Derive new Component from Selection");
        setImageDescriptor(
                PrinofenServiceWorkbenchPlugin.imageDescriptorFromPlugin(
                        "com.prinofen.asw",
                        "icons/action_derive_from_component.gif"));
    }
    
    /* (non-Javadoc)
     * @see org.eclipse.jface.action.IAction#run()
     */
    public void run() {
        NewServiceComponentWizard wizard = new NewServiceComponentWizard();
        // The parent component reaches the wizard as its initial selection. init must run before
        // the dialog is built, or the wizard has nothing to derive from.
        wizard.init(PlatformUI.getWorkbench(), new StructuredSelection(component));
        WizardDialog wizardDialog = new WizardDialog(PlatformUI.getWorkbench().
                getDisplay().getActiveShell(), wizard);
        // open blocks until the wizard is finished or cancelled.
        wizardDialog.open();
    }
    
    /**
     * Set the parent component.
     * @param component - The {@link ServiceComponent}.
     */
    public void setComponent(ServiceComponent component) {
        this.component = component;
    }
}
