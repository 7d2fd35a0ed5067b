/*
 * Supplies the component-specific master section and resource interface details page to the shared
 * resources master/details block.
 */
package com.prinofen.asw.editors.editor.component;

import com.prinofen.asw.editors.editor.shared.ResourcesMasterDetailsBlock;
import com.prinofen.libasscl2.shared.ResourceInterface;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.forms.DetailsPart;
import org.eclipse.ui.forms.IManagedForm;
import org.eclipse.ui.forms.editor.FormPage;
import org.eclipse.ui.forms.widgets.Section;

public class ComponentResourcesMasterDetailsBlock extends ResourcesMasterDetailsBlock {

	public ComponentResourcesMasterDetailsBlock(FormPage page) {
		super(page);
	}

	/**
	 * @see org.eclipse.ui.forms.MasterDetailsBlock#createMasterPart(org.eclipse.ui.forms.IManagedForm, org.eclipse.swt.widgets.Composite)
	 */
	protected void createMasterPart(IManagedForm managedForm, Composite parent) {
		// Only the master's type differs from the shared block; page and parent are passed through
		// unchanged.
		managedForm.addPart(new ComponentResourcesMasterSection(page, parent, Section.TITLE_BAR));
	}

	/**
	 * @see org.eclipse.ui.forms.MasterDetailsBlock#registerPages(org.eclipse.ui.forms.DetailsPart)
	 */
	protected void registerPages(DetailsPart detailsPart) {
		// A selected object whose class is ResourceInterface opens the component details section,
		// which adds the Derive and Override actions; each block builds its own instance for this
		// page.
		detailsPart.registerPage(ResourceInterface.class, new ComponentResourceInterfaceDetailsSection(page));
	}
}
