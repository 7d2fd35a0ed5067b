/*
 * Builds the resources page of a service component editor: the inherited form content is created
 * first, and then a component-specific master/details block adds its parts to the same managed
 * form.
 */
package com.prinofen.asw.editors.editor.component;

import com.prinofen.asw.editors.editor.shared.ResourcesPage;
import com.prinofen.asw.editors.editor.shared.ServiceEditor;

import org.eclipse.ui.forms.IManagedForm;

public class ComponentResourcesPage extends ResourcesPage
{
	/* Init -------------------------------------------------------------------------
	 *------------------------------------------------------------------------------*/
	public ComponentResourcesPage(ServiceEditor editor)
	{
		super(editor);
	}

	/* Content ----------------------------------------------------------------------
	 *------------------------------------------------------------------------------*/
	protected void createFormContent(IManagedForm managedForm)
	{
		super.createFormContent(managedForm);
		
		// Add "MasterDetails companions"
		ComponentResourcesMasterDetailsBlock resourcesMasterDetailsBlock = new ComponentResourcesMasterDetailsBlock(this);
		// This runs after the superclass has built its content, on the same managed form, and the
		// block is given this page as its owner.
		resourcesMasterDetailsBlock.createContent(managedForm);
	}
}
