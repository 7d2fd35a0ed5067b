/*
 * An override that makes a title-bar ResourcesMasterSection the master part of the product
 * resources block. The section is bound to the page given to the constructor and added to the
 * managed form under the supplied parent.
 */
package com.prinofen.asw.editors.editor.product;

import com.prinofen.asw.editors.editor.shared.ResourcesMasterDetailsBlock;
import com.prinofen.asw.editors.editor.shared.ResourcesMasterSection;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.forms.IManagedForm;
import org.eclipse.ui.forms.editor.FormPage;
import org.eclipse.ui.forms.widgets.ExpandableComposite;

public class ProductResourcesMasterDetailsBlock extends
		ResourcesMasterDetailsBlock {

	public ProductResourcesMasterDetailsBlock(FormPage page) {
		super(page);
	}

	@Override
	protected void createMasterPart(IManagedForm managedForm, Composite parent) {
		managedForm.addPart(new ResourcesMasterSection(page, parent, ExpandableComposite.TITLE_BAR));
	}
}
