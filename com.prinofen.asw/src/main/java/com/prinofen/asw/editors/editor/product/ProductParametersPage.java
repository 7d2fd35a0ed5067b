/*
 * Builds the product Parameters tab: after the shared parameters page prepares the form, a
 * ProductParametersMasterDetailsBlock is created for this page and its createContent fills the
 * managed form.
 */
package com.prinofen.asw.editors.editor.product;

import com.prinofen.asw.editors.editor.shared.ParametersPage;
import com.prinofen.asw.editors.editor.shared.ServiceEditor;

import org.eclipse.ui.forms.IManagedForm;

public class ProductParametersPage extends ParametersPage {

	public ProductParametersPage(ServiceEditor editor) {
		super(editor);
	}
	
	protected void createFormContent(IManagedForm managedForm) {
		super.createFormContent(managedForm);
			
		ProductParametersMasterDetailsBlock parametersMasterDetailsBlock = new ProductParametersMasterDetailsBlock(this);
		parametersMasterDetailsBlock.createContent(managedForm);
		
	}

}
