/*
 * Opens an editor for a Service on the active page of the active workbench window. The constructor
 * stores the service and sets the label and icon. Each run builds a ServiceEditorInput from the
 * service's catalog and URI string, then opens it with an editor ID that matches the subtype.
 * setService lets one instance be pointed at another service before a later run. A failure to open
 * is logged rather than thrown.
 */
package com.prinofen.asw.actions;

import com.prinofen.asw.PrinofenServiceWorkbenchPlugin;
import com.prinofen.asw.core.Core;
import com.prinofen.asw.editors.editor.shared.ServiceEditorInput;
import com.prinofen.libasscl2.internal.Service;
import com.prinofen.libasscl2.scs.ServiceComponent;
import com.prinofen.libasscl2.sps.ServiceProduct;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.jface.action.Action;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;

/**
 * Open an editor for the given component.
 */
public class OpenEditorAction extends Action {
    /**
     * Read anew on every run, so it must be non-null by then; a null service makes run throw
     * NullPointerException at getURI.
     */
    private Service service = null;

    public OpenEditorAction(Service service) {
        super();
        this.service = service;
        setText("Edit Service");
        setImageDescriptor(
                PrinofenServiceWorkbenchPlugin.imageDescriptorFromPlugin(
                        "com.prinofen.asw",
                        "icons/action_open_component_editor.gif"));
    }

    /* (non-Javadoc)
     * @see org.eclipse.jface.action.IAction#run()
     */
    public void run() {
        // No editor is opened for these two URIs.
        if (service.getURI().equalsText("http://prinofen.com/sscl/ServiceComponent") || service.getURI().equalsText("lost_found")){
            // This early return opens nothing and logs nothing.
            return;
        }
        try {
            // The editor ID is chosen by the service's subtype. A Service of any other type opens
            // nothing and raises no error.
            if (service instanceof ServiceComponent)
                PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().
                openEditor(new ServiceEditorInput(service.getCatalog(), service.getURI().toString()),
                        "com.prinofen.asw.editors.editor.component.ServiceComponentEditor");
            else if (service instanceof ServiceProduct)
                PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().
                openEditor(new ServiceEditorInput(service.getCatalog(), service.getURI().toString()),
                        "com.prinofen.asw.editors.editor.product.ServiceProductEditor");
        } catch (PartInitException x) {
            // A PartInitException from openEditor is logged and swallowed, so run still returns
            // normally to its caller.
            Core.log(IStatus.ERROR, "Can't open Service Editor for: ", x, true);
        }
    }

    /**
     * Only later runs see the new service; the label and icon set in the constructor stay
     * unchanged.
     */
    public void setService(Service service) {
        this.service = service;
    }

}
