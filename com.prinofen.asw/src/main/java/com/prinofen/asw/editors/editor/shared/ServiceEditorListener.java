/*
 * Reacts to service editors on a workbench page. When an editor is deactivated, its pending form
 * edits are committed. When the last editor closes, both catalog highlights are cleared. The
 * remaining callbacks do nothing.
 */
package com.prinofen.asw.editors.editor.shared;

import com.prinofen.asw.core.Core;

import org.eclipse.ui.IPartListener;
import org.eclipse.ui.IWorkbenchPart;

public class ServiceEditorListener implements IPartListener {

	
	public void partActivated(IWorkbenchPart part) {
		
	}

	public void partBroughtToTop(IWorkbenchPart part) {
		
	}

	public void partClosed(IWorkbenchPart part) {

		// The count is taken after the close, so zero means no editors remain, and passing null
		// clears each highlight.
		if (part instanceof ServiceEditor  && part.getSite().getPage().getEditorReferences().length == 0) {			
			Core.getViewerHandler().fireComponentCatalogHighlight(null);
			Core.getViewerHandler().fireProductCatalogHighlight(null);
		}
	}

	public void partDeactivated(IWorkbenchPart part) {

		// commit(false) is not a save; it pushes the dirty forms into the model when focus leaves
		// the editor.
		if (part instanceof ServiceEditor) {			
			((ServiceEditor)part).commit(false);
		}
	}

	public void partOpened(IWorkbenchPart part) {
		
	}
}
