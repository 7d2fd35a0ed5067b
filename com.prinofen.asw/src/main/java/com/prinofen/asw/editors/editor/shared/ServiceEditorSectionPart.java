package com.prinofen.asw.editors.editor.shared;

import com.prinofen.libasscl2.events.LibASSCLEventListener;
import com.prinofen.libasscl2.internal.Service;
import com.prinofen.libasscl2.project.ServiceProject;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.forms.IManagedForm;
import org.eclipse.ui.forms.SectionPart;
import org.eclipse.ui.forms.editor.FormPage;
import org.eclipse.ui.forms.widgets.FormToolkit;

public abstract class ServiceEditorSectionPart extends SectionPart implements LibASSCLEventListener {

	protected Service input;
	/**
	 * True while this part writes to the model, so that its own change events can be ignored.
	 */
	protected boolean commit;
	protected FormPage page;
	protected FormToolkit toolkit;
	
	public ServiceEditorSectionPart(FormPage page, Composite parent, int style) {
		
		// The page must already have a managed form, because the toolkit is taken from it.
		super(parent, page.getManagedForm().getToolkit(), style);
		commit = false;
		this.page = page;
		this.input = ((ServiceEditorInput)page.getEditorInput()).getService();
	}
	
	@Override
	public void initialize(IManagedForm form) {
		
		super.initialize(form);
		toolkit = form.getToolkit();
		// The listener is registered here and removed in dispose, so initialize and dispose must
		// come in pairs.
		input.getCatalog().getProject().getEventHandler().addEventListener(this);
	}
	
	@Override
	public void dispose() {
		
		input.getCatalog().getProject().getEventHandler().removeEventListener(this);
	}
	
	
	// Section refreshing
	
	/**
	 * Marks the part stale once the event in hand is done. Model events come in the middle of a
	 * commit (an edit of a locked service reports the branch before the branch holds the edit) or
	 * of a click (whose selection event SWT delivers later, and drops once a rebuilt tree has
	 * disposed its item), so a refresh at once would show old values or lose the click.
	 */
	@Override
	public void markStale() {
		getSection().getDisplay().asyncExec(new Runnable() {
			public void run() {
				if (!getSection().isDisposed()) {
					ServiceEditorSectionPart.super.markStale();
				}
			}
		});
	}
	
	public abstract void attributeChangedEvent(Service updatedService, String attributeID);
	
	public void createdBranchEvent(Service parentService, Service newService) {
		// If a branch is created from the shown service, the section follows the new service and
		// reloads on the next refresh.
		if (parentService.equals(input)) {
			input = newService;
			markStale();
		}
	}
	
	public void componentCatalogStructureChangedEvent(ServiceProject catalog) {
	}
	
	public void consistencyChangedEvent(Service updatedService) {
	}
	
	public void currentBranchChangedEvent(Service oldService, Service newService) {

		// Switching branches likewise moves the section to the new current service.
		if (oldService.equals(input)) {
			input = newService;
			markStale();
		}
	}
	
	public void deletedBranchEvent(Service deletedService) {
	}
	
}
