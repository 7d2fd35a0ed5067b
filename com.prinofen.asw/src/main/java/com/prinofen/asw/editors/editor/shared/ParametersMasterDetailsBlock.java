/*
 * Builds a master/details form block for parameters, with both parts bound to the same form page.
 * The master side is a ParametersMasterSection added to the managed form as a part, and the
 * details side shows a ParameterDetailsSection.
 */
package com.prinofen.asw.editors.editor.shared;

import com.prinofen.parameter.generic.Parameter;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.forms.DetailsPart;
import org.eclipse.ui.forms.IManagedForm;
import org.eclipse.ui.forms.MasterDetailsBlock;
import org.eclipse.ui.forms.editor.FormPage;
import org.eclipse.ui.forms.widgets.Section;

public class ParametersMasterDetailsBlock extends MasterDetailsBlock {
	protected FormPage page;

	public ParametersMasterDetailsBlock(FormPage page) {
		this.page = page;
	}

	@Override
	protected void createMasterPart(IManagedForm managedForm, Composite parent) {
		managedForm.addPart(new ParametersMasterSection(page, parent,
				Section.TITLE_BAR));
	}

	@Override
	protected void registerPages(DetailsPart detailsPart) {
		// The details part picks this page when the selected object's class is the generic
		// Parameter.
		detailsPart.registerPage(Parameter.class, new ParameterDetailsSection(
				page));
	}

	// No toolbar actions
	@Override
	protected void createToolBarActions(IManagedForm managedForm) {
	}
}
