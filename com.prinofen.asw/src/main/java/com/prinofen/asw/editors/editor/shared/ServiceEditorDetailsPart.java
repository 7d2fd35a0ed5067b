/*
 * Base details page that shows one service and listens to its project's model events. The
 * constructor resolves the service from the page's editor input. createContents registers the
 * listener and takes the toolkit from the managed form, so subclasses must call it first, and
 * dispose unregisters the listener. A branch event that replaces the shown service switches input
 * to the new service and marks the page stale; subclasses decide what to do with attribute
 * changes.
 */
package com.prinofen.asw.editors.editor.shared;

import com.prinofen.libasscl2.events.LibASSCLEventListener;
import com.prinofen.libasscl2.internal.Service;
import com.prinofen.libasscl2.project.ServiceProject;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.forms.AbstractFormPart;
import org.eclipse.ui.forms.IDetailsPage;
import org.eclipse.ui.forms.editor.FormPage;
import org.eclipse.ui.forms.widgets.FormToolkit;

public abstract class ServiceEditorDetailsPart extends AbstractFormPart implements IDetailsPage, LibASSCLEventListener {

	protected Service input;
	/**
	 * Set by subclasses while they write their own edits, so attributeChangedEvent can skip the
	 * events that their own write raises.
	 */
	protected boolean commit;
	protected FormPage page;
	protected FormToolkit toolkit;
	
	public ServiceEditorDetailsPart(FormPage page) {
		super();
		commit = false;
		input = ((ServiceEditorInput)page.getEditorInput()).getService();
		this.page = page;
	}
	
	@Override
	public void createContents(Composite parent) {
		
		input.getCatalog().getProject().getEventHandler().addEventListener(this);
		// toolkit stays null until this runs, so subclasses can build widgets only after calling
		// super.createContents.
		toolkit = getManagedForm().getToolkit();
	}
	
	@Override
	public void dispose() {
	
		super.dispose();
		input.getCatalog().getProject().getEventHandler().removeEventListener(this);
	}
	
	
	// Section refreshing

	/**
	 * Marks the page stale once the event in hand is done, for the reasons given at
	 * ServiceEditorSectionPart.markStale.
	 */
	@Override
	public void markStale() {
		getManagedForm().getForm().getDisplay().asyncExec(new Runnable() {
			public void run() {
				// The editor may close before the queued runnable runs, and marking a disposed
				// form stale would touch dead widgets.
				if (!getManagedForm().getForm().isDisposed()) {
					ServiceEditorDetailsPart.super.markStale();
				}
			}
		});
	}

	public abstract void attributeChangedEvent(Service updatedService, String attributeID);

	public void createdBranchEvent(Service parentService, Service newService) {
		// When a branch is created from the shown service, the page follows the new branch instead
		// of staying on its parent.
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

		// Same switch as for a new branch: if the current branch moves away from the shown
		// service, the page follows it.
		if (oldService.equals(input)) {
			input = newService;
			markStale();
		}
	}
	
	public void deletedBranchEvent(Service deletedService) {
	}
	
}
