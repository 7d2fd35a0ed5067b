/*
 * Master/details block for a service's version history. The master part is a VersionMasterSection,
 * and a selected Change is shown in one VersionDetailsSection; both are built on the same form
 * page. There are no toolbar actions.
 */
package com.prinofen.asw.editors.editor.shared;

import com.prinofen.libasscl2.shared.Change;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.forms.DetailsPart;
import org.eclipse.ui.forms.IManagedForm;
import org.eclipse.ui.forms.MasterDetailsBlock;
import org.eclipse.ui.forms.editor.FormPage;
import org.eclipse.ui.forms.widgets.Section;

public class VersionMasterDetailsBlock extends MasterDetailsBlock {
	
	private FormPage page;
	
	public VersionMasterDetailsBlock(FormPage page) {
		
		super();
		this.page = page;
	}
	
	protected void createMasterPart(IManagedForm managedForm, Composite parent) {

		// Adding the master to the managed form gives it the form's lifecycle calls.
		managedForm.addPart(new VersionMasterSection(page, parent, Section.TITLE_BAR));
	}
	
	protected void createToolBarActions(IManagedForm managedForm) {
		
	}
	
	protected void registerPages(DetailsPart detailsPart) {
	
		// The details part chooses a page by the class of the selected object, so only Change
		// selections get a page here.
		detailsPart.registerPage(Change.class, new VersionDetailsSection(page));
	}
}
