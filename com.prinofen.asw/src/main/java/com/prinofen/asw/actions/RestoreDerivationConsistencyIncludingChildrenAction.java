/*
 * Restores derivation consistency for a component and then for each of its descendants, showing
 * progress in a dialog. run wraps the work in an IRunnableWithProgress that hands each component
 * to RestoreDerivationConsistencyAction. That action catches and logs its own
 * AttributeChangeException, so one failing component does not stop the rest. The dialog runs the
 * operation on a separate thread and offers no way to cancel it.
 */
package com.prinofen.asw.actions;

import com.prinofen.asw.PrinofenServiceWorkbenchPlugin;
import com.prinofen.asw.core.Core;
import com.prinofen.libasscl2.scs.ServiceComponent;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.ui.PlatformUI;

/**
 * Restore the derivation consistency for a component and all its descendants.
 * @see RestoreDerivationConsistencyAction
 */
public class RestoreDerivationConsistencyIncludingChildrenAction extends Action {
    private ServiceComponent component = null;

    /**
     * Create a new RestoreDerivationConsistencyIncludingChildrenAction.
     * @param component - The parent {@link ServiceComponent}.
     */
    public RestoreDerivationConsistencyIncludingChildrenAction(ServiceComponent component) {
        super();
        this.component = component;
        setText("Restore Derivation Consistency for Selection and all Children");
        setImageDescriptor(
                PrinofenServiceWorkbenchPlugin.imageDescriptorFromPlugin(
                        "com.prinofen.asw",
                        "icons/action_restore_derivation_consistency_all.gif"));
    }
    
    /* (non-Javadoc)
     * @see org.eclipse.jface.action.IAction#run()
     */
    public void run() {
        try {
            IRunnableWithProgress operation = new IRunnableWithProgress() {
                public void run(IProgressMonitor monitor) throws InvocationTargetException, InterruptedException {
                    // Copies the descendants into a list so they can be counted for the task size
                    // and then iterated.
                    List<ServiceComponent> descendants = new ArrayList<ServiceComponent>(component.getDescendantComponents());
                    
                    // One unit per descendant plus one for the parent: with three descendants the
                    // total is 4.
                    monitor.beginTask("Restoring Consistency ...", descendants.size() + 1);
                    monitor.subTask(component.getAttribute("description.name").toString());
                    new RestoreDerivationConsistencyAction(component).run();
                    for (ServiceComponent c : descendants) {
                        // Each worked(1) marks the previous component as finished before the next
                        // one starts; with three descendants the loop reports three units, and
                        // done() completes the bar.
                        monitor.worked(1);
                        monitor.subTask(c.getAttribute("description.name").toString());
                        new RestoreDerivationConsistencyAction(c).run();
                    }
                    
                    monitor.done();
                }
            };
            // fork=true runs the operation off the UI thread, and cancelable=false means the
            // monitor is never asked to stop. Exceptions thrown by the operation reach the catch
            // below and are logged.
            new ProgressMonitorDialog(PlatformUI.getWorkbench().getDisplay().getActiveShell()).run(true, false, operation);
        } catch (Exception x) {
            Core.log(IStatus.ERROR, "Cannot restore Consistency: "+x.getMessage(), x, true);
        }
    }
    
    /**
     * Set the parent component.
     * @param component - The {@link ServiceComponent}.
     */
    public void setComponent(ServiceComponent component) {
        this.component = component;
    }
}
