/*
 * Rebuilds a project's cache and then reloads its catalog, in that order, so the reload comes
 * after the new cache is built. Both steps are delegated to BuildCacheAction and
 * ReloadProjectAction.
 */
package com.prinofen.asw.actions;

import com.prinofen.asw.PrinofenServiceWorkbenchPlugin;
import com.prinofen.asw.actions.internal.BuildCacheAction;
import com.prinofen.asw.core.Core;

import org.eclipse.core.resources.IProject;
import org.eclipse.jface.action.Action;

/**
 * Rebuild the cache of a project and reload its catalog.
 */
public class RebuildCacheAction extends Action {
    private IProject project = null;

    public RebuildCacheAction(IProject project) {
        super();
        this.project = project;
        setText("Rebuild Cache");
        setImageDescriptor(
                PrinofenServiceWorkbenchPlugin.imageDescriptorFromPlugin(
                        "com.prinofen.asw",
                        "icons/action_rebuild_cache.gif"));
    }
    
    public void run() {
        // The cache build takes its properties from the service project that Core looks up with a
        // false flag, so the reload must follow rather than precede this call.
        new BuildCacheAction(project, Core.getServiceProject(project, false).getProperties()).run();
        // And reload the project.
        new ReloadProjectAction(project).run();
    }

    public void setProject(IProject project) {
        this.project = project;
    }
}
