/*
 * An override that makes a title-bar ParametersMasterSection the master part of the product
 * parameters block. The section is bound to the page given to the constructor and added to the
 * managed form under the supplied parent.
 */
package com.prinofen.asw.editors.editor.product;

import com.prinofen.asw.editors.editor.shared.ParametersMasterDetailsBlock;
import com.prinofen.asw.editors.editor.shared.ParametersMasterSection;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.forms.IManagedForm;
import org.eclipse.ui.forms.editor.FormPage;
import org.eclipse.ui.forms.widgets.ExpandableComposite;

public class ProductParametersMasterDetailsBlock extends
		ParametersMasterDetailsBlock {

	public ProductParametersMasterDetailsBlock(FormPage page) {
		super(page);
	}

	@Override
	protected void createMasterPart(IManagedForm managedForm, Composite parent) {
		managedForm.addPart(new ParametersMasterSection(page, parent, ExpandableComposite.TITLE_BAR));
	}
}
