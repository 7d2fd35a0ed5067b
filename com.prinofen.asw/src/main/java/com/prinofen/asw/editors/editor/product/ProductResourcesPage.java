/*
 * Builds the product Resources tab: once the shared resources page has prepared the form, a
 * ProductResourcesMasterDetailsBlock is created for this page and its createContent fills the
 * managed form.
 */
package com.prinofen.asw.editors.editor.product;

import com.prinofen.asw.editors.editor.shared.ResourcesPage;
import com.prinofen.asw.editors.editor.shared.ServiceEditor;

import org.eclipse.ui.forms.IManagedForm;

public class ProductResourcesPage extends ResourcesPage {

	public ProductResourcesPage(ServiceEditor editor) {
		super(editor);
	}
	
	protected void createFormContent(IManagedForm managedForm) {
		super.createFormContent(managedForm);
			
		ProductResourcesMasterDetailsBlock resourcesMasterDetailsBlock = new ProductResourcesMasterDetailsBlock(this);
		resourcesMasterDetailsBlock.createContent(managedForm);
	}

}
