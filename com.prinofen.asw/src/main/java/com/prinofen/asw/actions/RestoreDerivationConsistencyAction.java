package com.prinofen.asw.actions;

import com.prinofen.asw.PrinofenServiceWorkbenchPlugin;
import com.prinofen.asw.core.Core;
import com.prinofen.libasscl2.exceptions.AttributeChangeException;
import com.prinofen.libasscl2.scs.ServiceComponent;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.jface.action.Action;

/**
 * Restore the derivation consistency for this component.
 * @see RestoreDerivationConsistencyIncludingChildrenAction
 */
public class RestoreDerivationConsistencyAction extends Action {
    private ServiceComponent component = null;
    
    /**
     * Create a new RestoreDerivationConsistencyAction.
     * @param component - The component to restore.
     */
    public RestoreDerivationConsistencyAction(ServiceComponent component) {
        super();
        this.component = component;
        setText("Restore Derivation Consistency for Selection");
        setImageDescriptor(
                PrinofenServiceWorkbenchPlugin.imageDescriptorFromPlugin(
                        "com.prinofen.asw",
                        "icons/action_restore_derivation_consistency.gif"));
    }
    
    /* (non-Javadoc)
     * @see org.eclipse.jface.action.IAction#run()
     */
    public void run() {
        try {
            // An AttributeChangeException is logged and swallowed here, so a caller looping over
            // many components carries on with the next one.
            component.restoreConsistency();
        } catch (AttributeChangeException x) {
            Core.log(IStatus.ERROR, x.getMessage(), x, true);
        }
    }
    
    /**
     * Set the component.
     * @param component - The {@link ServiceComponent}.
     */
    public void setComponent(ServiceComponent component) {
        this.component = component;
    }
}
