/*
 * JFace action that closes every open editor without saving.
 */
package com.prinofen.asw.actions.internal;

import org.eclipse.jface.action.Action;
import org.eclipse.ui.IEditorReference;
import org.eclipse.ui.PlatformUI;

public class CloseAllEditorsAction extends Action {

	public void run() {
		
		for(IEditorReference editorRef : PlatformUI.getWorkbench().getWorkbenchWindows()[0].getActivePage().getEditorReferences())
		{
			// getEditor(true) restores an editor that is not yet loaded so it can be closed, and
			// save=false throws away unsaved changes without asking.
			PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().closeEditor(editorRef.getEditor(true), false);
		}
	}
}
