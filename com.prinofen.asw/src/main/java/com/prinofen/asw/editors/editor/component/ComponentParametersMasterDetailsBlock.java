/*
 * Supplies the component-specific parts of the parameters master/details block: its master list
 * section and the details page shown for a selected parameter.
 */
package com.prinofen.asw.editors.editor.component;

import com.prinofen.asw.editors.editor.shared.ParameterDetailsSection;
import com.prinofen.asw.editors.editor.shared.ParametersMasterDetailsBlock;
import com.prinofen.parameter.generic.Parameter;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.forms.DetailsPart;
import org.eclipse.ui.forms.IManagedForm;
import org.eclipse.ui.forms.editor.FormPage;
import org.eclipse.ui.forms.widgets.Section;

public class ComponentParametersMasterDetailsBlock extends ParametersMasterDetailsBlock {

	public ComponentParametersMasterDetailsBlock(FormPage page) {
		super(page);
	}

	/**
	 * @see org.eclipse.ui.forms.MasterDetailsBlock#createMasterPart(org.eclipse.ui.forms.IManagedForm, org.eclipse.swt.widgets.Composite)
	 */
	protected void createMasterPart(IManagedForm managedForm, Composite parent) {
		// The master section gets the block's page and the parent composite, and joins the managed
		// form as a part.
		managedForm.addPart(new ComponentParametersMasterSection(page, parent, Section.TITLE_BAR));
	}

	/**
	 * @see org.eclipse.ui.forms.MasterDetailsBlock#registerPages(org.eclipse.ui.forms.DetailsPart)
	 */
	protected void registerPages(DetailsPart detailsPart) {
		// Registered under the class Parameter, so a selected object of that class shows a
		// ParameterDetailsSection for the same page.
		detailsPart.registerPage(Parameter.class, new ParameterDetailsSection(page));
	}
}
