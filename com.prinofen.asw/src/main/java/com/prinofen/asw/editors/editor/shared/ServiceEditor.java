/*
 * Base form editor for one service. init names the tab after the service's "description.name"
 * attribute and registers one part listener, shared by every instance through a static field.
 * dispose removes that listener once the page holds no editor references. commit pushes each dirty
 * managed form to the model. Saving does nothing and isDirty is always false, so edits reach the
 * model through commit rather than through a save.
 */
package com.prinofen.asw.editors.editor.shared;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorSite;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.forms.IManagedForm;
import org.eclipse.ui.forms.editor.FormEditor;
import org.eclipse.ui.forms.editor.FormPage;

public abstract class ServiceEditor extends FormEditor {

	/**
	 * Null means no listener is registered yet; the first editor to initialize registers it on its
	 * own page.
	 */
	private static ServiceEditorListener editorListener = null;
	
	@Override
	public void init(IEditorSite site, IEditorInput input) throws PartInitException {
		
		super.init(site, input);
		// The cast requires a ServiceEditorInput, and the tab shows the string form of the name
		// attribute.
		this.setPartName(((ServiceEditorInput)input).getService().getAttribute("description.name").toString());
		
		if (editorListener == null) {
			editorListener = new ServiceEditorListener();
			this.getSite().getPage().addPartListener(editorListener);
		}
	}
	
	@Override
	public void dispose() {
		super.dispose();
		// The check runs after super.dispose, so a count of zero means this was the last editor on
		// the page.
		if (getSite().getPage().getEditorReferences().length == 0) {
			getSite().getPage().removePartListener(editorListener);
			editorListener = null;
		}
	}
	
	@SuppressWarnings("unchecked")
	public void commit(boolean onSave) {
		// pages is a raw list, hence the unchecked warning; pages that are not FormPages, or whose
		// form has not been created yet (null), are skipped.
		for (Object page: this.pages) {
	        if (page instanceof FormPage) {
	            IManagedForm managedForm = ((FormPage) page)
	                    .getManagedForm();
	            if (managedForm != null && managedForm.isDirty()) {
	                managedForm.commit(onSave);
	            }
	        }
		}
	}
	
	public void doSave(IProgressMonitor monitor) {
	}
	
	public void doSaveAs() {
	}
	
	public boolean isDirty() {
		return false;
	}
	
	public boolean isSaveAsAllowed() {
		return false;
	}
	
	@Override
	public void setPartName(String partName) {
		super.setPartName(partName);
	}
	
	
}
