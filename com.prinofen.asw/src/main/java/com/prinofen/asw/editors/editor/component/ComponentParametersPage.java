/*
 * Adds the component parameters master/details block to the form after the generic parameters page
 * content is created.
 */
package com.prinofen.asw.editors.editor.component;

import com.prinofen.asw.editors.editor.shared.ParametersPage;
import com.prinofen.asw.editors.editor.shared.ServiceEditor;

import org.eclipse.ui.forms.IManagedForm;

public class ComponentParametersPage extends ParametersPage
{
	public ComponentParametersPage(ServiceEditor editor)
	{
		super(editor);	 
	}

	protected void createFormContent(IManagedForm managedForm)
	{
	    super.createFormContent(managedForm);
        
		// A new block is made for each form and fills the managed form with its master and details
		// parts.
		ComponentParametersMasterDetailsBlock parametersMasterDetailsBlock = new ComponentParametersMasterDetailsBlock(this);
		parametersMasterDetailsBlock.createContent(managedForm);
	}
}
