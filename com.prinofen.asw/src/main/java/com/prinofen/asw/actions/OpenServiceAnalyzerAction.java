/*
 * Opens the service analyzer editor for a ServiceComponent on the active page of the active
 * workbench window. The constructor stores the component and sets the label and icon. Each run
 * builds an SAEditorInput from the component's catalog and URI string, then opens it under the
 * analyzer editor ID. The outcome is logged either way: an error entry naming the component on
 * failure, and an info entry on success.
 */
package com.prinofen.asw.actions;

import com.prinofen.asw.PrinofenServiceWorkbenchPlugin;
import com.prinofen.asw.core.Core;
import com.prinofen.asw.editors.analyzer.viewer.SAEditorInput;
import com.prinofen.libasscl2.scs.ServiceComponent;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.jface.action.Action;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;

/**
 * Open an editor for the given component.
 */
public class OpenServiceAnalyzerAction extends Action {
    /**
     * Must be non-null when run is called, because run reads its catalog and URI before the try
     * block.
     */
    private ServiceComponent component = null;

    public OpenServiceAnalyzerAction(ServiceComponent component) {
        super();
        this.component = component;
        setText("Open Service Analyzer");
        setImageDescriptor(
                PrinofenServiceWorkbenchPlugin.imageDescriptorFromPlugin(
                        "com.prinofen.asw",
                        "icons/action_open_service_analyzer.gif"));
    }

    /* (non-Javadoc)
     * @see org.eclipse.jface.action.IAction#run()
     */
    public void run() {
        // The analyzer input is built from the component's catalog and URI.
        IEditorInput serviceComponentEditorInput = new SAEditorInput(component.getCatalog(), component.getURI().toString());
        // Only PartInitException is caught here; any other exception from these workbench calls
        // reaches the caller.
        try {
            PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().
            openEditor(serviceComponentEditorInput,
                        "com.prinofen.asw.editors.analyzer.viewer.ASAEditor");
        } catch (PartInitException x) {
            Core.log(IStatus.ERROR, "Can't open service component editor for: " +
                        component.getSCS().getDescription().getName().toString(), x, true);
            // Returning here skips the info entry below, so a failed open logs only the error.
            return;
        }
        // This info entry is written only once the editor opened.
        Core.log(IStatus.INFO, "Opened Service Analyzer: " +
                component.getSCS().getDescription().getName().toString(), null, false);
    }

    /**
     * Affects later runs only; an editor already open keeps the input built from the earlier
     * component.
     */
    public void setComponent(ServiceComponent component) {
        this.component = component;
    }

}
