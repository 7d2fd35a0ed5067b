package com.prinofen.asw.actions;

import com.prinofen.asw.PrinofenServiceWorkbenchPlugin;
import com.prinofen.libasscl2.internal.Service;

import java.awt.Toolkit;
import java.awt.datatransfer.StringSelection;

import org.eclipse.jface.action.Action;

/**
 * Copy the URI for this service to the clipboard.
 */
public class CopyURIToClipboardAction extends Action {
    private Service service = null;

    /**
     * Create a new {@link CopyURIToClipboardAction}.
     * @param service - The service.
     */
    public CopyURIToClipboardAction(Service service) {
        this.service = service;
        setText("Copy URI to Clipboard");
        setImageDescriptor(
                PrinofenServiceWorkbenchPlugin.imageDescriptorFromPlugin(
                        "com.prinofen.asw",
                        "icons/action_copy.gif"));
    }

    /* (non-Javadoc)
     * @see org.eclipse.jface.action.IAction#run()
     */
    public void run() {
        // With no service set, the action does nothing.
        if (service != null) {
            StringSelection uri = new StringSelection(service.getURI().toString());
            // This uses the AWT system clipboard. The selection also acts as its own clipboard
            // owner.
            Toolkit.getDefaultToolkit().getSystemClipboard().setContents(uri, uri);
        }
    }

    /**
     * Set the service.
     * @param service - The {@link Service}.
     */
    public void setService(Service service) {
        this.service = service;
    }

}
