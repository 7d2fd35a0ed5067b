package com.prinofen.asw.actions;

import com.prinofen.asw.PrinofenServiceWorkbenchPlugin;
import com.prinofen.asw.core.Core;
import com.prinofen.libasscl2.internal.Service;
import com.prinofen.libasscl2.scs.ServiceComponent;
import com.prinofen.libasscl2.sps.ServiceProduct;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.jface.action.Action;

/**
 * Delete all branches for a given service.
 * To delete a service is to delete all branches of the same service.
 */
public class DeleteServiceAction extends Action {
    private Service service = null;
    
    /**
     * Create a new Action.
     */
    public DeleteServiceAction(Service service) {
        super();
        this.service = service;
        setText("Delete all Branches of this Service");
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
            // Every version stored under this URI is removed. A failure is logged, but the editors
            // below are still closed and the view is still refreshed.
            service.getCatalog().removeAllServiceVersions(service.getURI().toString());
        } catch (Exception x) {
            Core.log(IStatus.ERROR, "FATAL: "+x.getMessage(), x, true);
        }
        /* Close all open editors for this service component. */
        new CloseEditorAction(service).run();
        
        // Only the catalog view for the service's own type is refreshed. A Service that is neither
        // a component nor a product refreshes nothing.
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
