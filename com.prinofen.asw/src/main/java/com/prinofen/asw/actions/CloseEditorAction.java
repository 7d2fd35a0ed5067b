/*
 * Closes, in the active workbench page, each editor whose input is a ServiceEditorInput for this
 * action's service. run first collects the matching editor references through getOpenEditors and
 * then closes them one by one without saving, so unsaved changes in those editors are dropped.
 * DeleteServiceAction and DeleteServiceVersionAction create one of these after removing catalog
 * entries, and setService lets one instance be pointed at another service.
 */
package com.prinofen.asw.actions;

import com.prinofen.asw.PrinofenServiceWorkbenchPlugin;
import com.prinofen.asw.core.Core;
import com.prinofen.asw.editors.editor.shared.ServiceEditorInput;
import com.prinofen.libasscl2.internal.Service;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.jface.action.Action;
import org.eclipse.ui.IEditorReference;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;

/**
 * Close all Editors with the given Service component as input.
 */
public class CloseEditorAction extends Action {
    /**
     * Compared with equals against each editor's service in getOpenEditors.
     */
    private Service service = null;
    
    /**
     * Create a new Action.
     */
    public CloseEditorAction(Service service) {
        super();
        this.service = service;
        setText("Close Editor for Service");
        setImageDescriptor(
                PrinofenServiceWorkbenchPlugin.imageDescriptorFromPlugin(
                        "com.prinofen.asw",
                        "icons/action_close_editor.gif"));
    }

    /*
     * (non-Javadoc)
     * @see org.eclipse.jface.action.IAction#run()
     */
    public void run() {
        Iterator i = getOpenEditors().iterator();
        while (i.hasNext()) {
            IEditorReference editorReference = (IEditorReference)i.next();
            // getEditor(true) restores an editor that has not been instantiated yet so that it can
            // be closed; the false argument closes it without saving.
            PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().closeEditor(editorReference.getEditor(true), false);
        }
    }
    
    /**
     * Set this actions service component.
     * @param service
     */
    public void setService(Service service) {
        this.service = service;
    }

    /**
     * Get all open editors.
     * @ return - A collection of Editors.
     */
    private Collection getOpenEditors() {
        Collection openEditors = new ArrayList();
        IEditorReference[] allEditors = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().getEditorReferences();
        for (int i = 0; i < allEditors.length; i++) {
            try {
                // getEditorInput can throw PartInitException for an editor that fails to restore,
                // which the catch below handles.
                if (allEditors[i].getEditorInput() instanceof ServiceEditorInput) {
                    Service serviceRef = ((ServiceEditorInput)allEditors[i].getEditorInput()).getService();
                    // Editors whose input holds no service are collected as well as those whose
                    // service equals this action's service.
                    if (serviceRef == null || serviceRef.equals(service)) {
                        openEditors.add(allEditors[i]);
                    }
                }
            } catch (PartInitException x) {
                // An editor whose input cannot be read is logged and skipped, so the others are
                // still examined.
                Core.log(IStatus.ERROR, "FATAL: What happend? An editor without input?", x, true);
                continue;
            }
        }
        return openEditors;
    }
}
