package com.prinofen.asw.actions;

import com.prinofen.asw.PrinofenServiceWorkbenchPlugin;
import com.prinofen.asw.core.Core;
import com.prinofen.libasscl2.internal.Service;
import com.prinofen.libasscl2.scs.ServiceComponent;
import com.prinofen.libasscl2.sps.ServiceProduct;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.jface.action.Action;

/**
 * Delete a service version.
 * To delete a service version is to delete a branch of the service version
 * tree.
 */
public class DeleteServiceVersionAction extends Action {
    private Service service = null;

    /**
     * Create a new Action.
     * @param service - The {@link Service}.
     */
    public DeleteServiceVersionAction(Service service) {
        super();
        this.service = service;
        setText("Delete this Branch");
        setImageDescriptor(
                PrinofenServiceWorkbenchPlugin.imageDescriptorFromPlugin(
                        "com.prinofen.asw",
                        "icons/action_delete_component.gif"));
    }

    /*
     * (non-Javadoc)
     * @see org.eclipse.jface.action.IAction#run()
     */
    public void run() {
        try {
            // Only the single branch identified by this URI and version is removed. A failure is
            // logged, and closing editors and refreshing still follow.
            service.getCatalog().removeServiceVersion(service.getURI().toString(), service.getVersion().toString());
        } catch (Exception x) {
            Core.log(IStatus.ERROR, "FATAL: "+x.getMessage(), x, true);
        }
        /* Close all open editors for this service component. */
        new CloseEditorAction(service).run();
        
        // Only the catalog view for the service's own type is refreshed. Any other Service type
        // refreshes nothing.
        if (service instanceof ServiceComponent) {
            Core.getViewerHandler().fireComponentCatalogRefresh();
        } else if (service instanceof ServiceProduct) {
            Core.getViewerHandler().fireProductCatalogRefresh();
        }
    }
    
    /**
     * Set this actions service component.
     * @param service
     */
    public void setService(Service service) {
        this.service = service;
    }
}
