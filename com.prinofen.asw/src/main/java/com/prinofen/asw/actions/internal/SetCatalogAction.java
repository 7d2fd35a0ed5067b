/*
 * JFace action that switches the workbench to another service project. On a change of project it
 * closes every editor, gets the service project from Core and passes its component and product
 * catalogs to the viewers. A project without a service project clears both viewers.
 */
package com.prinofen.asw.actions.internal;

import com.prinofen.asw.core.ASWServiceProject;
import com.prinofen.asw.core.Core;

import org.eclipse.core.resources.IProject;
import org.eclipse.jface.action.Action;

public class SetCatalogAction extends Action {

	private IProject project;
	private boolean forceRebuild;

	public SetCatalogAction(IProject project, boolean forceRebuild) {

		this.project = project;
		this.forceRebuild = forceRebuild;
	}

	public void run() {

		// Selecting the current project again does nothing, even when forceRebuild is set; a null
		// project always takes the switch path.
		if (project == null || !project.equals(Core.getCurrentIProject())) {

			// Close all Editors when the Service Project has changed
			new CloseAllEditorsAction().run();

			// retrieve the appropriate servicecatalog
			ASWServiceProject sp = Core.getServiceProject(project, forceRebuild);

			// display
			if (sp != null) {

				// Both catalogs are always sent together, so the component and product viewers
				// stay on the same project.
				Core.getViewerHandler().fireComponentCatalogSetInput(sp.getComponentCatalog());
				Core.getViewerHandler().fireProductCatalogSetInput(sp.getProductCatalog());

			} else {
			
				// Project has no ServiceCatalog
				
				Core.getViewerHandler().fireComponentCatalogSetInput(null);
				Core.getViewerHandler().fireProductCatalogSetInput(null);
			}
		}
	}
}
