/*
 * Reloads a catalog through Core. If a project was given, its catalog is reloaded; otherwise the
 * no-argument Core.reloadCatalog() runs. RebuildCacheAction also runs this action after building a
 * project's cache.
 */
package com.prinofen.asw.actions;

import com.prinofen.asw.PrinofenServiceWorkbenchPlugin;
import com.prinofen.asw.core.Core;

import org.eclipse.core.resources.IProject;
import org.eclipse.jface.action.Action;

/**
 * Reload the selected catalog.
 */
public class ReloadProjectAction extends Action {
    private IProject project = null;
    
    /**
     * Create a new {@link ReloadProjectAction}.
     * @param project - The {@link IProject}.
     */
    public ReloadProjectAction(IProject project) {
        super();
        this.project = project;
        setText("Reload Catalog");
        setToolTipText("Reload Catalog");
        setImageDescriptor(
                PrinofenServiceWorkbenchPlugin.imageDescriptorFromPlugin(
                        "com.prinofen.asw",
                        "icons/action_reload_catalog.gif"));
    }
    
    /* (non-Javadoc)
     * @see org.eclipse.jface.action.IAction#run()
     */
    public void run() {
        // A null project, as with new ReloadProjectAction(null), selects the no-argument reload
        // instead of the project-specific one.
        if (project != null)
            Core.reloadCatalog(project);
        else
           Core.reloadCatalog();
    }
}
